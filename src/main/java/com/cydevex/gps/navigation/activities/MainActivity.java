/*
 * Acts as the app's home screen: four tiles start CompassActivity, GpsActivity, NightClock and
 * TorchActivity, a popup menu offers rate, more-apps and share actions through ReUsableMethods,
 * and three animated promo tiles open store listings. onCreate sends every clickable view to the
 * single onClick switch, loads a banner, and starts an interstitial that reloads itself after each
 * close or failure. Back goes through onBackPressed, which shows CustomDialogClass and finishes
 * only when that dialog reports its ad closed. onDestroy stops the flash service unless the saved
 * flash status says it is on, and resets the shared static flag.
 */
package com.cydevex.gps.navigation.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydevex.gps.navigation.DialogBox.CustomDialogClass;
import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.SharedPreferences.PrefManager;
import com.cydevex.gps.navigation.classes.ReUsableMethods;
import com.cydevex.gps.navigation.interfaces.ServerResponseListener;
import com.cydevex.gps.navigation.services.FlashServiceForMotorola;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Mode tiles and promo tiles; each uses this activity as its click listener, so onClick tells
     * them apart by view id.
     */
    LinearLayout compassMode, gpsMode, clockMode, torchMode, Ad1, Ad2, Ad3;
    /**
     * Reused by each onClick branch; it only holds the last intent built.
     */
    Intent intent;
    public PrefManager prefManager;
    ImageView popUpMenu, ads1, ads2, ads3;
    /**
     * Static, so it is shared across instances and other classes; onDestroy sets it back to true.
     */
    public static boolean flag = true;

    /**
     * Public static so code outside this activity can reach the same interstitial; each onCreate
     * replaces it with a new instance.
     */
    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts crash reporting first, so it is active for the rest of setup.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        prefManager = new PrefManager(this);
        compassMode = findViewById(R.id.ll_compass);
        gpsMode = findViewById(R.id.ll_gps);
        clockMode = findViewById(R.id.ll_clock);
        torchMode = findViewById(R.id.ll_torch_mode);
        Ad1 = findViewById(R.id.Ad1);
        Ad2 = findViewById(R.id.Ad2);
        Ad3 = findViewById(R.id.Ad3);
        popUpMenu = findViewById(R.id.pop_up_menu);
        AdView banner_ad = findViewById(R.id.mainBannerAd);

        compassMode.setOnClickListener(this);
        gpsMode.setOnClickListener(this);
        clockMode.setOnClickListener(this);
        torchMode.setOnClickListener(this);
        popUpMenu.setOnClickListener(this);
        Ad1.setOnClickListener(this);
        Ad2.setOnClickListener(this);
        Ad3.setOnClickListener(this);




        ads1 = findViewById(R.id.ad1);
        ads2 = findViewById(R.id.ad2);
        ads3 = findViewById(R.id.ad3);

        // One animation loaded from resources is attached to all three promo images.
        Animation zoomInAnimation=AnimationUtils.loadAnimation(this,R.anim.zoom_in_animation);

        ads2.setAnimation(zoomInAnimation);
        ads1.setAnimation(zoomInAnimation);
        ads3.setAnimation(zoomInAnimation);

        banner_ad.loadAd(new AdRequest.Builder().build());

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
        // Keeps an ad ready: a new request is made as soon as one is dismissed, and again after
        // every load failure, whose error code is logged.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(new AdRequest.Builder().build());
                Log.d("interstitial_loaded", "yes");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                interstitialAd.loadAd(new AdRequest.Builder().build());
                Log.d("interstitial_loaded", "No "+i);
            }
        });
        // First load; later loads come only from the listener above.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {
        // Every view registered in onCreate routes here; an id not listed matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_compass:
                intent = new Intent(MainActivity.this, CompassActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_gps:
                intent = new Intent(MainActivity.this, GpsActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_clock:
                intent = new Intent(MainActivity.this, NightClock.class);
                startActivity(intent);
                break;

            case R.id.ll_torch_mode:
                intent = new Intent(MainActivity.this, TorchActivity.class);
                startActivity(intent);
                break;
            // The menu is built anew on each tap, anchored to the menu icon.
            case R.id.pop_up_menu:
                PopupMenu popup = new PopupMenu(MainActivity.this,popUpMenu);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.pop_up_menu_resource, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId())
                        {
                            case R.id.rate_us:
                                new ReUsableMethods(MainActivity.this).RateUs();
                                break;

                            case R.id.more_apps:
                                new ReUsableMethods(MainActivity.this).MoreApps();
                                break;

                            case R.id.share_app:
                                new ReUsableMethods(MainActivity.this).ShareAppLink();
                                break;

                        }
                        // Returns true for every item, handled or not, so the click always counts
                        // as consumed.
                        return true;
                    }
                });
                popup.show();
                break;
                // Each promo tile builds a store details URI for a fixed package and hands it to
                // ReUsableMethods to open.
                case R.id.Ad1:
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
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fresh PrefManager is read rather than the field; if flash is not marked on, the flash
        // service is stopped as this screen goes away.
        boolean check = new PrefManager(this).FlashStatusOn();

        if (!check) {
            Intent intent = new Intent(this, FlashServiceForMotorola.class);
            stopService(intent);
        }
        flag = true;
    }

    @Override
    public void onBackPressed() {
        try {

            // Back does not finish directly; finish runs only from the dialog's onAdClosed
            // callback.
            CustomDialogClass dialogClass = new CustomDialogClass(this);
            dialogClass.setServerResponseListener(new ServerResponseListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });

            dialogClass.show();
        }
        catch (WindowManager.BadTokenException e)
        {
            // Showing a dialog on a window whose token is no longer valid throws this; it is only
            // logged, so that back press leaves the activity open.
            e.printStackTrace();
        }

    }


}
