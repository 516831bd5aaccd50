/*
 * Turns the camera flash on and off through a bound FlashServiceForMotorola, showing the state
 * with a background and a button image. Each resume frees the compass screen's camera and asks for
 * camera access where needed. It then starts the service if it isn't running and binds to it. Only
 * when the binding connects does the screen hand over its hidden frame, create the surface texture
 * and wire the on/off button, so the button does nothing before that. The on/off state lives in
 * PrefManager, so it outlasts the screen. Back unbinds and shows an interstitial, and onDestroy
 * unbinds if still bound.
 */
package com.cydevex.gps.navigation.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.SharedPreferences.PrefManager;
import com.cydevex.gps.navigation.classes.InterstitialAdLoader;
import com.cydevex.gps.navigation.classes.ReUsableMethods;
import com.cydevex.gps.navigation.services.FlashServiceForMotorola;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

public class TorchActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView btnOnOff;
    ConstraintLayout ll_background;
    /**
     * Host frame handed to the service through the static mParentView. It is emptied on back, and
     * the static reference is cleared in onDestroy.
     */
    FrameLayout mHiddenSurfaceView;
    LinearLayout Ad1, Ad2, Ad3;
    ImageView ads1, ads2, ads3;
    /**
     * True from onServiceConnected until back unbinds. onDestroy unbinds only while it is still
     * true.
     */
    boolean mBounded = false;
    FlashServiceForMotorola mServer;
    PrefManager prefManager;
    Intent intent;
    InterstitialAdLoader interstitialAdLoader;
    Intent intents;

    /**
     * Any value works as long as it matches the check in onRequestPermissionsResult.
     */
    int Camera_permission_request_code = 777;
    boolean off = true;
    /**
     * Set when the user denies the camera, so that the dialog's own pause and resume don't ask
     * again; a new screen asks again.
     */
    boolean cameraPermissionDenied;

    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Toast.makeText(getApplicationContext(), "break", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBounded = true;
            Log.d("sevice_binded", "" + mBounded);
            FlashServiceForMotorola.MyBinder mLocalBinder = (FlashServiceForMotorola.MyBinder) service;
            mServer = mLocalBinder.MyServiveInstance();
            FlashServiceForMotorola.mParentView = mHiddenSurfaceView;
            mServer.createSurfaceTexture();

            // The button is wired only here, after a binding connects, so taps before then are
            // ignored. Each new connection replaces the listener.
            btnOnOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored flag, not the button image, decides the direction: off becomes on
                    // and on becomes off, with background, icon, flash and preference changed
                    // together.
                    if (!prefManager.FlashStatusOn()) {
                        ll_background.setBackgroundResource(R.drawable.bg_flash_on);
                        btnOnOff.setImageResource(R.drawable.on);
                        // If the service's flashAction is null, the NullPointerException is caught
                        // and logged, and the preference below still flips.
                        try {
                            mServer.flashAction.action(true);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        prefManager.setFlashStatus(true);
                    } else {
                        ll_background.setBackgroundResource(R.drawable.bg_flash_off);
                        btnOnOff.setImageResource(R.drawable.off);
                        try {
                            mServer.flashAction.action(false);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        prefManager.setFlashStatus(false);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_torch);

        AdView adView = findViewById(R.id.torchBannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        prefManager = new PrefManager(this);

        btnOnOff = findViewById(R.id.btn_onOff);
        ll_background = findViewById(R.id.ll_background);
        mHiddenSurfaceView = findViewById(R.id.torchSurfaceView);

        Ad1 = findViewById(R.id.Ad1);
        Ad2 = findViewById(R.id.Ad2);
        Ad3 = findViewById(R.id.Ad3);
        Ad1.setOnClickListener(this);
        Ad2.setOnClickListener(this);
        Ad3.setOnClickListener(this);

        ads1 = findViewById(R.id.ad1);
        ads2 = findViewById(R.id.ad2);
        ads3 = findViewById(R.id.ad3);
        Animation zoomInAnimation = AnimationUtils.loadAnimation(this,R.anim.zoom_in_animation);
        ads2.setAnimation(zoomInAnimation);
        ads1.setAnimation(zoomInAnimation);
        ads3.setAnimation(zoomInAnimation);

        interstitialAdLoader = new InterstitialAdLoader(this);
        interstitialAdLoader.LoadInterstitialAds();
    }

    @Override
    protected void onResume() {
        intent = new Intent(TorchActivity.this, FlashServiceForMotorola.class);
        // free the camera held by the compass screen so the flash service can use it
        try {
            if (CompassActivity.mCam != null) {
                CompassActivity.mCam.release();
                CompassActivity.mCam = null;
            }
        } catch (Exception e) {
        }

        // From Android 6 (M), camera access is granted at run time. Older versions grant it at
        // install, so they go straight to starting and binding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // While access is denied on this screen, no new request is made and the service is
                // not started until a later grant.
                if (!cameraPermissionDenied) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, Camera_permission_request_code);
                }
            } else {
                if (isMyServiceRunning(FlashServiceForMotorola.class)) {
                    bindService(intent, mConnection, BIND_AUTO_CREATE);
                } else {
                    // startService keeps the service running on its own after the screen unbinds.
                    // bindService with BIND_AUTO_CREATE then connects, and mConnection receives
                    // the binder asynchronously.
                    startService(intent);
                    bindService(intent, mConnection, BIND_AUTO_CREATE);
                }
            }
        } else {
            if (isMyServiceRunning(FlashServiceForMotorola.class)) {
                bindService(intent, mConnection, BIND_AUTO_CREATE);
            } else {
                startService(intent);
                bindService(intent, mConnection, BIND_AUTO_CREATE);
            }
        }

        // The UI is set from the stored state at once, before any binding connects.
        if (prefManager.FlashStatusOn()) {
            ll_background.setBackgroundResource(R.drawable.bg_flash_on);
            btnOnOff.setImageResource(R.drawable.on);
        } else {
            ll_background.setBackgroundResource(R.drawable.bg_flash_off);
            btnOnOff.setImageResource(R.drawable.off);
        }
        super.onResume();
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lists every running service. A match on the fully qualified class name
        // means the service is running, and an empty list gives false.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d("Stop_servive", "service is still running");
                return true;
            }
        }
        Log.d("Stop_servive", "service is not running");
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == Camera_permission_request_code) {
            // A granted result starts and binds just as onResume would. An empty result array,
            // which a cancelled request can give, leaves the flag unset so the next resume asks
            // again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isMyServiceRunning(FlashServiceForMotorola.class)) {
                    bindService(intent, mConnection, BIND_AUTO_CREATE);
                } else {
                    startService(intent);
                    bindService(intent, mConnection, BIND_AUTO_CREATE);
                }
            } else if (grantResults.length > 0) {
                cameraPermissionDenied = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // unbindService throws when the connection is not bound, and the empty catch absorbs
            // that.
            unbindService(mConnection);
            mBounded = false;
        } catch (Exception e) {
        }
        // The frame's child views are removed before the screen closes.
        mHiddenSurfaceView.removeAllViews();
        super.onBackPressed();
        if (interstitialAdLoader != null) {
            interstitialAdLoader.showInterstitialIfLoaded();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back has unbound already; leaving any other way, such as a rotation, unbinds here. The
        // service keeps no hold on this screen's frame.
        if (mBounded) {
            unbindService(mConnection);
        }
        FlashServiceForMotorola.mParentView = null;
    }

    @Override
    public void onClick(View view) {
        // Only the three ad tiles use this listener; the on/off button gets its own listener once
        // the service is bound.
        switch (view.getId()) {
            case R.id.Ad1:
                intents = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.livestreetview.navigation.worldmap.tracker.gps.earthmaps.trafficalerts"));
                new ReUsableMethods(this).openStoreLink(intents);
                break;
            case R.id.Ad2:
                intents = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.navigation.tracker.gps.livestreetview.earthmaps"));
                new ReUsableMethods(this).openStoreLink(intents);
                break;
            case R.id.Ad3:
                intents = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.gps.voicenavigation.maps.driving.route.direction.tracker.gpsvoice"));
                new ReUsableMethods(this).openStoreLink(intents);
                break;
        }
    }
}
