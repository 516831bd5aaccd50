/*
 * Shows a settings screen of five on/off switches, each an image whose picture mirrors a boolean
 * kept by PrefManager, plus three promotional tiles that open store pages. onCreate finds every
 * view and registers this activity as the single click listener. It then calls setUserSettings to
 * paint each switch from its stored value, so the views and the preference manager must both exist
 * first. onClick flips a stored flag and swaps its image in the same branch, keeping the two in
 * step. A banner loads at start and an interstitial is preloaded; leaving by back shows the
 * interstitial if it is ready and records setLastAd(true).
 */
package com.cydevex.gps.navigation.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.SharedPreferences.PrefManager;
import com.cydevex.gps.navigation.classes.InterstitialAdLoader;
import com.cydevex.gps.navigation.classes.ReUsableMethods;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

public class CompassSettings extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each switch image is drawn with switch_on or switch_off; the image holds no state of its
     * own, and the PrefManager flag decides which picture it shows.
     */
    ImageView sw_leveler, sw_latlng, sw_angle, sw_location, sw_emf;
    LinearLayout Ad1,Ad2,Ad3;
    ImageView ads1,ads2,ads3;



    PrefManager prefManager;
    /**
     * Reused by every store tile click; each case overwrites it before handing it to
     * ReUsableMethods.
     */
    Intent intent;



    InterstitialAdLoader interstitialAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_compass_settings);
        // Created before setUserSettings runs below, which reads all five flags from it.
        prefManager = new PrefManager(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SpannableString s = new SpannableString("SETTINGS");
        // The span covers the full title, indices 0 to 8 for the eight letters, and
        // EXCLUSIVE_EXCLUSIVE keeps it from spreading to text inserted at either edge.
        s.setSpan(new TypefaceSpan("helvetica_neue_bold.otf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sw_leveler = findViewById(R.id.sw_leveler);
        sw_latlng = findViewById(R.id.sw_latlng);
        sw_angle = findViewById(R.id.sw_angle);
        sw_location = findViewById(R.id.sw_location);
        sw_emf = findViewById(R.id.sw_emf);
        Ad1 = findViewById(R.id.Ad1);
        Ad2 = findViewById(R.id.Ad2);
        Ad3 = findViewById(R.id.Ad3);

        // One listener serves all eight views; onClick tells them apart by view id.
        sw_leveler.setOnClickListener(this);
        sw_latlng.setOnClickListener(this);
        sw_angle.setOnClickListener(this);
        sw_location.setOnClickListener(this);
        sw_emf.setOnClickListener(this);
        Ad1.setOnClickListener(this);
        Ad2.setOnClickListener(this);
        Ad3.setOnClickListener(this);

        // Must follow the findViewById calls above, since it sets images on the switch views.
        setUserSettings();
        AdView adView = findViewById(R.id.compassSettingsBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        ads1 = findViewById(R.id.ad1);
        ads2 = findViewById(R.id.ad2);
        ads3 = findViewById(R.id.ad3);
        // One Animation instance is shared by all three tiles rather than loaded once per view.
        Animation zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_animation);
        ads2.setAnimation(zoomInAnimation);
        ads1.setAnimation(zoomInAnimation);
        ads3.setAnimation(zoomInAnimation);

        // Loaded here so an interstitial can be ready by the time the user presses back.
        interstitialAdLoader = new InterstitialAdLoader(this);
        interstitialAdLoader.LoadInterstitialAds();

    }

    @Override
    public void onClick(View v) {
        // Ids Ad1 to Ad3 open store pages, and the five sw_ ids each toggle one preference; any
        // other id matches no case and nothing happens.
        switch (v.getId()) {
            case R.id.Ad1:
                // Where no installed app handles the market scheme, the store's web page opens
                // instead.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.livestreetview.navigation.worldmap.tracker.gps.earthmaps.trafficalerts"));
                new ReUsableMethods(this).openStoreLink(intent);
                break;
            case R.id.Ad2:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.navigation.tracker.gps.livestreetview.earthmaps"));
                new ReUsableMethods(this).openStoreLink(intent);
                break;
            case R.id.Ad3:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.gps.voicenavigation.maps.driving.route.direction.tracker.gpsvoice"));
                new ReUsableMethods(this).openStoreLink(intent);
                break;

            case R.id.sw_leveler:
                // Toggle rule: read the stored flag, write its opposite and update the image to
                // match. For example, if ShowLeveler() is true the image becomes switch_off and
                // false is stored; the next click reverses both. The four cases below follow the
                // same pattern.
                if (prefManager.ShowLeveler()) {
                    sw_leveler.setImageResource(R.drawable.switch_off);
                    prefManager.ShowLeveler(false);

                } else {
                    sw_leveler.setImageResource(R.drawable.switch_on);
                    prefManager.ShowLeveler(true);
                }

                break;

            case R.id.sw_latlng:
                if (prefManager.ShowLatLng()) {
                    sw_latlng.setImageResource(R.drawable.switch_off);
                    prefManager.ShowLatLng(false);

                } else {
                    sw_latlng.setImageResource(R.drawable.switch_on);
                    prefManager.ShowLatLng(true);
                }

                break;

            case R.id.sw_angle:
                if (prefManager.ShowAngles()) {
                    sw_angle.setImageResource(R.drawable.switch_off);
                    prefManager.ShowAngles(false);

                } else {
                    sw_angle.setImageResource(R.drawable.switch_on);
                    prefManager.ShowAngles(true);
                }

                break;

            case R.id.sw_location:
                if (prefManager.ShowLocation()) {
                    sw_location.setImageResource(R.drawable.switch_off);
                    prefManager.ShowLocation(false);

                } else {
                    sw_location.setImageResource(R.drawable.switch_on);
                    prefManager.ShowLocation(true);
                }

                break;

            case R.id.sw_emf:
                if (prefManager.ShowEmf()) {
                    sw_emf.setImageResource(R.drawable.switch_off);
                    prefManager.ShowEmf(false);

                } else {
                    sw_emf.setImageResource(R.drawable.switch_on);
                    prefManager.ShowEmf(true);
                }

                break;
        }
    }

    /**
     * Paints every switch from stored values once, at creation; after that onClick keeps each
     * image and flag in step itself.
     */
    private void setUserSettings() {
        if (prefManager.ShowLeveler()) {
            sw_leveler.setImageResource(R.drawable.switch_on);
        } else {
            sw_leveler.setImageResource(R.drawable.switch_off);
        }
        if (prefManager.ShowLatLng()) {
            sw_latlng.setImageResource(R.drawable.switch_on);
        } else {
            sw_latlng.setImageResource(R.drawable.switch_off);
        }
        if (prefManager.ShowAngles()) {
            sw_angle.setImageResource(R.drawable.switch_on);
        } else {
            sw_angle.setImageResource(R.drawable.switch_off);
        }
        if (prefManager.ShowLocation()) {
            sw_location.setImageResource(R.drawable.switch_on);
        } else {
            sw_location.setImageResource(R.drawable.switch_off);
        }
        if (prefManager.ShowEmf()) {
            sw_emf.setImageResource(R.drawable.switch_on);
        } else {
            sw_emf.setImageResource(R.drawable.switch_off);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity first; the interstitial is then requested on
        // top if one has loaded.
        super.onBackPressed();
        interstitialAdLoader.showInterstitialIfLoaded();
        // Recorded whether or not an interstitial was actually shown.
        prefManager.setLastAd(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
