/*
 * Runs a portrait start screen with a horizontal carousel of promotional apps that scrolls itself,
 * a banner ad, and buttons to continue to MainActivity, share the app or rate it. One Handler
 * drives two timed tasks: showDialog, posted once three seconds after creation, and runnable,
 * which scrolls the carousel one item every two seconds and reposts itself. onResume starts the
 * scrolling loop and onPause removes both tasks, so the loop runs only while the screen is
 * visible. Back does not close the screen directly; it shows a CustomDialogClass whose close
 * callback calls finish.
 */
package com.cydevex.gps.navigation.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cydevex.gps.navigation.DialogBox.CustomDialogClass;
import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.adapters.PromotionalAppsAdapter;
import com.cydevex.gps.navigation.classes.PromotionalApps;
import com.cydevex.gps.navigation.classes.ReUsableMethods;
import com.cydevex.gps.navigation.interfaces.ServerResponseListener;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class CustomSplash extends AppCompatActivity {


    /**
     * Created on the main thread in onCreate, so every task posted to it runs there.
     */
    Handler handler;

    CustomDialogClass cdd;
    ImageView btn_play, btn_rate_us, btn_share;
    private PromotionalAppsAdapter promotionalAppsAdapter;
    private RecyclerView rvHorizontal;
    int min = 0;
    int max, width, height;
    /**
     * Index of the carousel item last scrolled to; runnable steps it 0, 1, ... 8 and back to 0.
     */
    int lastPosition = 0;
    static String TAG = "123456";


    ImageView banner_in_ad_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_custom_splash);

        handler = new Handler();
        // Removed in onPause and not posted again in onResume, so if the screen is left within
        // these three seconds the dialog does not appear.
        handler.postDelayed(showDialog, 3000);
        rvHorizontal = findViewById(R.id.rvHorizontal);
        ArrayList<PromotionalApps> promotionalAppses = new PromotionalApps().getPromotionalAppsList();
        promotionalAppsAdapter = new PromotionalAppsAdapter(promotionalAppses, true);
        // The custom layout manager slows smooth scrolling; see CustomLinearLayoutManager.
        rvHorizontal.setLayoutManager(new CustomLinearLayoutManager(CustomSplash.this, LinearLayoutManager.HORIZONTAL, false));
        rvHorizontal.setAdapter(promotionalAppsAdapter);

        banner_in_ad_container = findViewById(R.id.banner_ad_container);
        AdView adView = findViewById(R.id.bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        btn_play = findViewById(R.id.btn_play);
        btn_share = findViewById(R.id.btn_share);
        btn_rate_us = findViewById(R.id.btn_rate_us);

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomSplash.this, MainActivity.class));
                // finish() removes the splash so back from MainActivity does not return here.
                finish();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ReUsableMethods(CustomSplash.this).ShareAppLink();
            }
        });

        btn_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Builds the store link from this app's own package name at run time.
                intent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                new ReUsableMethods(CustomSplash.this).openStoreLink(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts one scroll loop, and onPause removes it, so loops do not pile up
        // across resumes.
        handler.postDelayed(runnable, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
        // Stops the carousel loop and cancels the dialog if it has not fired yet.
        handler.removeCallbacks(showDialog);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // The handler already runs this on the main thread, so runOnUiThread executes the
            // block immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Each tick moves one item forward: at lastPosition 3 it scrolls to 4 and
                    // stores 4, and at 8 it scrolls back to 0, wrapping the carousel.
                    if (lastPosition == 0) {

                        rvHorizontal.getLayoutManager().smoothScrollToPosition(rvHorizontal, new RecyclerView.State(), 1);
                        lastPosition = 1;
                    } else if (lastPosition == 1) {

                        rvHorizontal.getLayoutManager().smoothScrollToPosition(rvHorizontal, new RecyclerView.State(), 2);
                        lastPosition = 2;
                    } else if (lastPosition == 2) {

                        rvHorizontal.getLayoutManager().smoothScrollToPosition(rvHorizontal, new RecyclerView.State(), 3);
                        lastPosition = 3;
                    } else if (lastPosition == 3) {

                        rvHorizontal.getLayoutManager().smoothScrollToPosition(rvHorizontal, new RecyclerView.State(), 4);
                        lastPosition = 4;
                    } else if (lastPosition == 4) {

                        rvHorizontal.getLayoutManager().smoothScrollToPosition(rvHorizontal, new RecyclerView.State(), 5);
                        lastPosition = 5;

                    } else if (lastPosition == 5) {

                        rvHorizontal.getLayoutManager().smoothScrollToPosition(rvHorizontal, new RecyclerView.State(), 6);
                        lastPosition = 6;

                    } else if (lastPosition == 6) {

                        rvHorizontal.getLayoutManager().smoothScrollToPosition(rvHorizontal, new RecyclerView.State(), 7);
                        lastPosition = 7;

                    } else if (lastPosition == 7) {

                        rvHorizontal.getLayoutManager().smoothScrollToPosition(rvHorizontal, new RecyclerView.State(), 8);
                        lastPosition = 8;
                    } else if (lastPosition == 8) {

                        rvHorizontal.getLayoutManager().smoothScrollToPosition(rvHorizontal, new RecyclerView.State(), 0);
                        lastPosition = 0;
                    }
                }
            });
            // Reposting itself keeps the loop going every 2000 ms until onPause removes it.
            handler.postDelayed(this, 2000);
        }
    };

    Runnable showDialog = new Runnable() {
        @Override
        public void run() {
            // Stored in the field; the back-press dialog uses its own local instance instead.
            cdd = new CustomDialogClass(CustomSplash.this, R.style.CustomDialog);
            cdd.show();
        }
    };


    private void dialogCall() {
        final Dialog dialog = new Dialog(this.getApplication());
        // requestFeature must come before setContentView, or Android throws an exception.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.startup_dialog_ad);
        // A transparent background lets the layout's own shape show instead of the default dialog
        // frame.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        ImageView close = dialog.findViewById(R.id.close_button);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    private void WebServiceAPICall(String category) {


    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by density to get dp and adds 0.5 so the int cast rounds to nearest: 301 px at
        // density 2.0 gives 150.5 + 0.5 = 151.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Layout manager whose only change is a slower smooth scroll, used by the carousel.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {

            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                private static final float MILLISECONDS_PER_INCH = 100f;

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return CustomLinearLayoutManager.this
                            .computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel
                        (DisplayMetrics displayMetrics) {
                    // Returns milliseconds per pixel, so a larger constant means slower scrolling.
                    // At 480 dpi this gives 100 / 480, about 0.21 ms per pixel, so 1000 pixels
                    // take about 208 ms.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };

            // The target must be set before starting, or the scroller has no position to move
            // toward.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

    }


    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes only when the dialog reports onAdClosed.
        try {
            final CustomDialogClass cdd = new CustomDialogClass(this);
            cdd.setServerResponseListener(new ServerResponseListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });


            cdd.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }
}
