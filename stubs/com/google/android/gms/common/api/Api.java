// Stand-in for Google Play services (not served here): a service that an API client asks for.
package com.google.android.gms.common.api;

public final class Api {
}
