/*
 * Stand-in for Fabric (crash-reporting SDK, not served here): with() starts no kit and nothing is
 * sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
