/*
 * Shows a full-window promotional dialog for one of several apps, picked at random from the list
 * AppPromotionalAds supplies. When the dialog is created it builds its views and then draws an ad.
 * Tapping the image opens that app's store page through ReUsableMethods and closes the dialog; the
 * close button closes it and notifies the registered ServerResponseListener. The dialog is made
 * non-cancelable, so back press and outside touches do not close it. randomAdIndex is shared
 * between the draw and the image's click handler, which reads it at tap time.
 */
package com.cydevex.gps.navigation.DialogBox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.classes.AppPromotionalAds;
import com.cydevex.gps.navigation.classes.ReUsableMethods;
import com.cydevex.gps.navigation.interfaces.ServerResponseListener;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Random;

public class CustomDialogClass extends Dialog {

    public Activity c;
    /**
     * Both are looked up in onCreate and stay null until then, so GenerateRandomAd cannot run
     * before the dialog is created.
     */
    public ImageView bClose, ivDialog;

    ArrayList<String> fullScreenBannerImage = new ArrayList<>();
    ArrayList<String> fullScreenBannerLink = new ArrayList<>();
    StringRequest request;
    RequestQueue requestQueue;
    boolean success;

    static String TAG = "12345";
    ServerResponseListener serverResponseListener;

    String showURL = "http://reviews.example/review.php";
    public boolean request_response;
    String AdPackageName, AdImageName;

    /**
     * Exclusive upper bound of the random draw, so indices run from 0 to 3 and the ad list must
     * hold at least four entries.
     */
    int max = 4;
    int min = 0;
    int randomAdIndex;
    /**
     * Keeps the activity in c; the themed constructor below leaves c null.
     */
    public CustomDialogClass(Activity activity) {
        super(activity);
        this.c = activity;
    }

    public CustomDialogClass(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(getContext(), new Crashlytics());
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.startup_dialog_ad);
        bClose = findViewById(R.id.close_button);
        ivDialog = findViewById(R.id.iv_dialog);
        // Runs after the view lookups because it sets the image and both click listeners on those
        // views.
        GenerateRandomAd();
        Log.i(TAG, "In Dialog Box");

    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            GenerateRandomAd();
        }
    };

    public void setSelectedAd(String PackageName, String ImageName){
        AdPackageName = PackageName;
        AdImageName = ImageName;
    }

    /**
     * Returns true only when PackageManager finds the package; a NameNotFoundException leaves
     * applicationInfo null, so the result is false.
     */
    public boolean is_app_installed(String package_name) {

        PackageManager packageManager = getContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(package_name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return applicationInfo != null;
    }


    public void GenerateRandomAd() {

        final ArrayList<AppPromotionalAds> list = new AppPromotionalAds().getAdList();
        Random r = new Random();
        // nextInt(4) yields 0, 1, 2 or 3; for example, a draw of 2 shows the third ad unless that
        // app is already on the device.
        randomAdIndex = r.nextInt(max);

        if (!is_app_installed(list.get(randomAdIndex).getPackageName())) {

            ivDialog.setImageResource(list.get(randomAdIndex).getImageId());
            // Dims the screen behind to 80% and blocks back press and outside touches.
            getWindow().setDimAmount(0.8f);
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        } else {
            // The promoted app is already installed, so pick another ad once
            randomAdIndex = r.nextInt(max);
            // The redraw is not checked against installed apps, and it may land on the same index
            // as the first draw.
            ivDialog.setImageResource(list.get(randomAdIndex).getImageId());
            getWindow().setDimAmount(0.8f);
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        }

        ivDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads randomAdIndex when tapped, so the store link matches the image
                // set by the latest draw.
                new ReUsableMethods(getContext()).openStoreLink(

                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + list.get(randomAdIndex).getPackageName())));

                dismiss();
            }
        });

        bClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then calls onAdClosed; with no listener set, the dialog just
                // closes.
                dismiss();
                if(serverResponseListener!= null){
                    serverResponseListener.onAdClosed();
                }
                Log.i(TAG, "In Dialog Button ");
            }
        });

    }

    public void CheckResponse() {
    }

    /**
     * Must be set before the close button is tapped for onAdClosed to be called.
     */
    public void setServerResponseListener(ServerResponseListener serverResponseListener) {
        this.serverResponseListener = serverResponseListener;
    }


}
