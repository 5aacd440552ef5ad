// Stand-in for Amazon GameCircle (not served here): the answer to a score submission.
package com.amazon.ags.api.leaderboards;

public class SubmitScoreResponse {
    private final boolean error;

    public SubmitScoreResponse(boolean error) {
        this.error = error;
    }

    public boolean isError() {
        return error;
    }
}
