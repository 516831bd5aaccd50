/*
 * Stand-in for Google Mobile Ads' AdListener (ad service, not served here). With no ad server no
 * callback ever comes.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
