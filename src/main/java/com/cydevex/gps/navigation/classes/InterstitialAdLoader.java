/*
 * Wraps one Google Mobile Ads interstitial. LoadInterstitialAds creates the ad from the ad unit id
 * in string resources, starts a load, and attaches a listener. The callback is read only when the
 * load succeeds, so it can be set before or after LoadInterstitialAds, as long as that happens
 * before onAdLoaded fires. Each new load replaces mInterstitialAd, and showInterstitialIfLoaded
 * acts on the latest one.
 */
package com.cydevex.gps.navigation.classes;

import android.content.Context;
import android.util.Log;

import com.cydevex.gps.navigation.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdLoader {

    Context context;
    InterstitialAdLoaderCallback interstitialAdLoaderCallback;
    InterstitialAd mInterstitialAd;

    public InterstitialAdLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns the ad right away while it is still loading. Callers should check isLoaded or wait
     * for the callback before showing it.
     */
    public InterstitialAd LoadInterstitialAds() {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_id));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("adsfail", "no");
                // A null callback is allowed; the load then completes silently.
                if (interstitialAdLoaderCallback != null) {
                    interstitialAdLoaderCallback.onInterstitialAdLoaded(mInterstitialAd);
                }
            }

            // A failed load only logs the error; the callback is not told, and the ad stays
            // unloaded.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("adsfail", "yes");
            }
        });
        return mInterstitialAd;
    }

    public void setInterstitialAdLoaderCallback(InterstitialAdLoaderCallback interstitialAdLoaderCallback) {
        this.interstitialAdLoaderCallback = interstitialAdLoaderCallback;
    }

    /**
     * Does nothing before the first LoadInterstitialAds call or while the current ad has not
     * finished loading.
     */
    public void showInterstitialIfLoaded() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public interface InterstitialAdLoaderCallback {
        void onInterstitialAdLoaded(InterstitialAd interstitialAd);
    }
}
