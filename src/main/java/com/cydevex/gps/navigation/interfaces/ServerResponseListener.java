package com.cydevex.gps.navigation.interfaces;

/**
 * Told when the promo dialog is closed with its close button.
 */
public interface ServerResponseListener {
    void onAdClosed();
}
