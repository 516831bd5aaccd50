/*
 * Shows a three-column grid of place categories from CategoryLoaderAdapter with a banner ad, and
 * prepares an interstitial ad when the screen is created. The toolbar's Up arrow and the Back key
 * both end in onBackPressed. That method first lets the activity close, then asks the loader to
 * show the interstitial if one has loaded.
 */
package com.cydevex.gps.navigation.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.adapters.CategoryLoaderAdapter;
import com.cydevex.gps.navigation.classes.InterstitialAdLoader;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

/**
 * Grid of nearby-place categories. A tap asks the maps app to search for that category.
 */
public class GpsActivity extends AppCompatActivity {

    /**
     * Set in onCreate and read only in onBackPressed, so it is in place before any back press can
     * reach it.
     */
    InterstitialAdLoader interstitialAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_gps);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
        // calls must stay below it.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView rvCategories = findViewById(R.id.rv_categories);
        rvCategories.setLayoutManager(new GridLayoutManager(this, 3));
        rvCategories.setAdapter(new CategoryLoaderAdapter(false, this));

        AdView adView = findViewById(R.id.gpsBanner);
        adView.loadAd(new AdRequest.Builder().build());

        interstitialAdLoader = new InterstitialAdLoader(this);
        interstitialAdLoader.LoadInterstitialAds();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sending Up through onBackPressed gives both ways out the same interstitial path.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        interstitialAdLoader.showInterstitialIfLoaded();
    }
}
