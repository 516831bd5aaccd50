/*
 * Stand-in for Play services' ConnectionResult (Google Play services, not served here): the
 * outcome of a failed connection; the stand-in client never fails.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
