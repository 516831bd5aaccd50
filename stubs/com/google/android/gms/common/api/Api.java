/*
 * Stand-in for Play services' Api (Google Play services, not served here): names an API that a
 * client is built with.
 */
package com.google.android.gms.common.api;

public class Api {
}
