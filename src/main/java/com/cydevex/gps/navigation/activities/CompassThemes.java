/*
 * Lets the user pick one of six compass themes by tapping its preview; the choice is stored in
 * PrefManager as a number and the screen closes at once. Taps on all six previews go to onClick,
 * which maps each view id to a number from 1 to 6. A banner sits in a container that is shown only
 * after an ad loads and hidden on failure or close. An interstitial is preloaded in onCreate and
 * shown when back is pressed.
 */
package com.cydevex.gps.navigation.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.SharedPreferences.PrefManager;
import com.cydevex.gps.navigation.classes.InterstitialAdLoader;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

public class CompassThemes extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tapping one saves its number: white 1, black 2, blue 3, cyan 4, brown 5, green 6.
     */
    ImageView compassThemeWhite, compassThemeBlack, compassThemeBlue, compassThemeCyan, compassThemeBrown, compassThemeGreen;
    PrefManager prefManager;
    InterstitialAdLoader interstitialAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_compass_themes);
// ActionBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefManager = new PrefManager(this);

        compassThemeWhite = findViewById(R.id.compassThemeWhite);
        compassThemeBlack = findViewById(R.id.compassThemeBlack);
        compassThemeBlue = findViewById(R.id.compassThemeBlue);
        compassThemeCyan = findViewById(R.id.compassThemeCyan);
        compassThemeBrown = findViewById(R.id.compassThemeBrown);
        compassThemeGreen = findViewById(R.id.compassThemeGreen);

        compassThemeWhite.setOnClickListener(this);
        compassThemeBlack.setOnClickListener(this);
        compassThemeBlue.setOnClickListener(this);
        compassThemeCyan.setOnClickListener(this);
        compassThemeBrown.setOnClickListener(this);
        compassThemeGreen.setOnClickListener(this);

        // Declared final so the anonymous AdListener below can reach it.
        final LinearLayout linearLayout= findViewById(R.id.bannerContainer);
        AdView adView = findViewById(R.id.compassThemesBanner);
        // The listener is set before loadAd so no load result is missed.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The container becomes visible only once an ad has actually loaded.
                linearLayout.setVisibility(View.VISIBLE);
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Hidden with GONE rather than INVISIBLE so the empty container takes no layout
                // space.
                linearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                linearLayout.setVisibility(View.GONE);
            }


        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Preloaded at creation so it may be ready when back is pressed.
        interstitialAdLoader = new InterstitialAdLoader(this);
        interstitialAdLoader.LoadInterstitialAds();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.compassThemeWhite:
                // Stored before finish() so the choice is saved before this screen closes; each
                // branch below does the same with its own number.
                prefManager.setSelectedTheme(1);
                finish();

                break;

            case R.id.compassThemeBlack:
                prefManager.setSelectedTheme(2);
                finish();
                break;
            case R.id.compassThemeBlue:
                prefManager.setSelectedTheme(3);
                finish();
                break;
            case R.id.compassThemeCyan:
                prefManager.setSelectedTheme(4);
                finish();
                break;
            case R.id.compassThemeBrown:
                prefManager.setSelectedTheme(5);
                finish();
                break;
            case R.id.compassThemeGreen:
                prefManager.setSelectedTheme(6);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen first; the interstitial then appears if one
        // is loaded.
        super.onBackPressed();
        interstitialAdLoader.showInterstitialIfLoaded();
    }
}
