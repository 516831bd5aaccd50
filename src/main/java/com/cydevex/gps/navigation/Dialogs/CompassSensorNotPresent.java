/*
 * Shows a notice dialog with an OK button and two tappable promotions for other apps. An
 * interstitial is requested as soon as the dialog is created, which gives it time to load. The OK
 * button shows the interstitial only if loading has finished, then closes the dialog. The two
 * promotion rows open fixed store listings through ReUsableMethods and leave the dialog open.
 */
package com.cydevex.gps.navigation.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.classes.InterstitialAdLoader;
import com.cydevex.gps.navigation.classes.ReUsableMethods;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class CompassSensorNotPresent extends Dialog {
    ImageView ads2, ads3;
    LinearLayout Ad2,Ad3;
    InterstitialAdLoader interstitialAdLoader;

    public CompassSensorNotPresent(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(getContext(), new Crashlytics());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.compass_sensor_dialog);

        // Loading starts here rather than on the OK tap, so the ad may already be ready when the
        // user leaves.
        interstitialAdLoader = new InterstitialAdLoader(getContext());
        interstitialAdLoader.LoadInterstitialAds();
        // Clears the default window background so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button exit = findViewById(R.id.btn_ok);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the ad has not loaded yet, nothing is shown and the dialog still closes.
                interstitialAdLoader.showInterstitialIfLoaded();
                dismiss();

            }
        });

        // The ImageViews ads2 and ads3 carry the animation, while the LinearLayouts Ad2 and Ad3
        // receive the taps.
        ads2 = findViewById(R.id.ad2);
        ads3 = findViewById(R.id.ad3);
        Ad2 = findViewById(R.id.Ad2);
        Ad3 = findViewById(R.id.Ad3);
        Ad2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.navigation.tracker.gps.livestreetview.earthmaps"));
                new ReUsableMethods(getContext()).openStoreLink(intent);
            }
        });
        Ad3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.gps.voicenavigation.maps.driving.route.direction.tracker.gpsvoice"));
                new ReUsableMethods(getContext()).openStoreLink(intent1);
            }
        });

        // One Animation instance is set on both images, so they share a single timeline.
        Animation zoomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in_animation);
        ads2.setAnimation(zoomInAnimation);
        ads3.setAnimation(zoomInAnimation);

    }
}
