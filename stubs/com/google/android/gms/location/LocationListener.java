/*
 * Stand-in for Play services' LocationListener (Google Play services, not served here).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
