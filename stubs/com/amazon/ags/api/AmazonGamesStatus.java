// Stand-in for Amazon GameCircle (not served here): why the service is not ready.
package com.amazon.ags.api;

public enum AmazonGamesStatus {
    CANNOT_INITIALIZE, INITIALIZING, NOT_AUTHENTICATED, NOT_AUTHORIZED, SERVICE_CONNECTED
}
