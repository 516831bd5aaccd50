package com.cydevex.gps.navigation.interfaces;

/**
 * Answers the two buttons of the GpsDisabled dialog.
 */
public interface GpsEnableRequestListener {
    void onEnableRequest();

    void onDismiss();
}
