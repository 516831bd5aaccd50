/*
 * Shows the clock settings screen. It loads stored choices from PrefManager into its checkboxes
 * and writes each change back as soon as a box is tapped. It also schedules a wake-up alarm that
 * opens NightClock at a picked time. onCreate must run first, because it binds the views and the
 * PrefManager that onClick uses. Tapping the launch-time row cancels any earlier alarm, and the
 * time picker's callback sets a new one only while auto-launch is stored as on. Three tiles open
 * store listings, a banner and an interstitial ad load on start, and the interstitial is offered
 * on back.
 */
package com.cydevex.gps.navigation.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.SharedPreferences.PrefManager;
import com.cydevex.gps.navigation.classes.InterstitialAdLoader;
import com.cydevex.gps.navigation.classes.ReUsableMethods;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;

public class SettingsActivty extends AppCompatActivity implements View.OnClickListener {
    CheckBox auto_launch, show_seconds, twenty4_hour;
    CheckBox red, blue, green;
    LinearLayout ll_launchTime;
    TextView txt_color_hint;
    ImageView img_calendar, btnSettings;
    LinearLayout Ad1, Ad2, Ad3;
    ImageView ads1, ads2, ads3;
    Intent intent;
    InterstitialAdLoader interstitialAdLoader;
    /**
     * Meridiem suffix for the toast, written inside the time-set callback just before it is used.
     */
    String AMPM;
    PrefManager prefManager;
    /**
     * Shared between the launch-time click and the picker callback. The callback reads this field
     * when the time is set, so it schedules whatever PendingIntent the latest click built.
     */
    private PendingIntent pendingIntent;
    /**
     * Scratch copy of the tapped checkbox's new state, reused by every checkbox case in onClick.
     */
    boolean checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_settings);
        prefManager = new PrefManager(this);

        interstitialAdLoader = new InterstitialAdLoader(this);
        interstitialAdLoader.LoadInterstitialAds();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar becomes the action bar and is hidden at once, so the styled title and up
        // button set below are configured but not shown.
        getSupportActionBar().hide();

        SpannableString s = new SpannableString("SETTINGS");
        s.setSpan(new TypefaceSpan("helvetica_neue_bold.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdView adView = findViewById(R.id.settingsBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        auto_launch = findViewById(R.id.auto_launch);
        show_seconds = findViewById(R.id.show_seconds);
        twenty4_hour = findViewById(R.id.twnetyfour_hour);
        red = findViewById(R.id.chk_red);
        blue = findViewById(R.id.chk_blue);
        green = findViewById(R.id.chk_green);
        ll_launchTime = findViewById(R.id.ll_launch_time);
        txt_color_hint = findViewById(R.id.color_hint);
        img_calendar = findViewById(R.id.imagealarmclander);
        btnSettings = findViewById(R.id.btn_settings);

        ll_launchTime.setOnClickListener(this);
        auto_launch.setOnClickListener(this);
        show_seconds.setOnClickListener(this);
        twenty4_hour.setOnClickListener(this);
        red.setOnClickListener(this);
        blue.setOnClickListener(this);
        green.setOnClickListener(this);

        // The stored color picks which box starts checked. An empty value falls back to blue. Any
        // other unknown value leaves all three boxes unchecked and keeps the hint text from the
        // layout.
        if (prefManager.getSelectedColor().equals("")) {
            blue.setChecked(true);
            txt_color_hint.setText("Blue");
        } else if (prefManager.getSelectedColor().equals("red")) {
            red.setChecked(true);
            txt_color_hint.setText("Red");
        } else if (prefManager.getSelectedColor().equals("blue")) {
            blue.setChecked(true);
            txt_color_hint.setText("Blue");
        } else if (prefManager.getSelectedColor().equals("green")) {
            green.setChecked(true);
            txt_color_hint.setText("Green");
        }

        // Each toggle mirrors its stored flag here, and onClick writes the box's new state back
        // when it is tapped.
        if (prefManager.getAutoLaunchStatus()) {
            auto_launch.setChecked(true);
        } else {
            auto_launch.setChecked(false);
        }
        if (prefManager.getShowSecondsStatus()) {
            show_seconds.setChecked(true);
        } else {
            show_seconds.setChecked(false);
        }
        if (prefManager.getTwentyfourHourStatus()) {
            twenty4_hour.setChecked(true);
        } else {
            twenty4_hour.setChecked(false);
        }

        Ad1 = findViewById(R.id.Ad1);
        Ad2 = findViewById(R.id.Ad2);
        Ad3 = findViewById(R.id.Ad3);
        Ad1.setOnClickListener(this);
        Ad2.setOnClickListener(this);
        Ad3.setOnClickListener(this);

        ads1 = findViewById(R.id.ad1);
        ads2 = findViewById(R.id.ad2);
        ads3 = findViewById(R.id.ad3);
        // One animation object is shared by all three tiles, so they run on a single timeline.
        Animation zoomInAnimation = AnimationUtils.loadAnimation(this,R.anim.zoom_in_animation);
        ads2.setAnimation(zoomInAnimation);
        ads1.setAnimation(zoomInAnimation);
        ads3.setAnimation(zoomInAnimation);
    }

    @Override
    public void onClick(View v) {
        // Only the views given this listener in onCreate reach here, and each case matches one
        // view id.
        switch (v.getId()) {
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
            case R.id.auto_launch:
                // A checkbox has already toggled itself when its click listener runs, so isChecked
                // gives the new state to store.
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setAutoLaunch(true);
                } else {
                    prefManager.setAutoLaunch(false);
                }
                break;
            case R.id.ll_launch_time:
                intent = new Intent(this, NightClock.class);
                // Request code 0 and the same target intent make this PendingIntent match the one
                // an earlier pick scheduled, so the cancel below removes that alarm. The cancel
                // happens as soon as the row is tapped, before any time is chosen.
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                manager.cancel(pendingIntent);

                // The listener captures this calendar, so the alarm uses today's date, or
                // tomorrow's for a time already past. The picker opens at the current time in
                // 12-hour mode (false).
                final Calendar calendar = Calendar.getInstance();
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // convert to a 12-hour clock for the confirmation message
                        int hour = selectedHour;
                        // For example, 13 shows as 01 PM, 12 as 12 PM and 0 as 12 AM.
                        if (hour >= 12) {
                            AMPM = "PM";
                        } else {
                            AMPM = "AM";
                        }
                        hour = hour % 12;
                        if (hour == 0) hour = 12;

                        // %02d pads to two digits, so hour 7 and minute 5 with PM show as 07:05
                        // PM.
                        Toast.makeText(getApplicationContext(), "Launch Time: " + String.format("%02d", hour) + ":" + String.format("%02d", selectedMinute) + " " + AMPM, Toast.LENGTH_SHORT).show();

                        // With auto-launch off, the time is only shown, not stored or scheduled,
                        // and the alarm cancelled on tap stays cancelled.
                        if (prefManager.getAutoLaunchStatus()) {
                            // The alarm falls on second 0 of the chosen minute. A time that has
                            // already passed today is set for tomorrow.
                            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), selectedHour, selectedMinute, 0);
                            if (calendar.before(Calendar.getInstance())) calendar.add(Calendar.DAY_OF_MONTH, 1);
                            // Before KitKat, set() fires at the given time. From KitKat on, set()
                            // may be batched and delayed, so setExact keeps the launch on the
                            // chosen minute. RTC_WAKEUP wakes the device for it.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
                                mgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
                                mgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                            }
                            // The raw 24-hour values are saved (for example 13 and 5), not the
                            // 12-hour form shown in the toast.
                            prefManager.setSelectedHour(selectedHour);
                            prefManager.setSelectedMinutes(selectedMinute);
                        }
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                mTimePicker.show();
                break;
            case R.id.show_seconds:
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setShowSeconds(true);
                } else {
                    prefManager.setShowSeconds(false);
                }
                break;
            case R.id.twnetyfour_hour:
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setTwentyfourHour(true);
                } else {
                    prefManager.setTwentyfourHour(false);
                }
                break;
            // The three color boxes act as one choice: checking one stores its name and unchecks
            // the other two. Unchecking the current box leaves none checked and keeps the stored
            // color unchanged.
            case R.id.chk_red:
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setSelectedColor("red");
                    txt_color_hint.setText("Red");
                    blue.setChecked(false);
                    green.setChecked(false);
                }
                break;
            case R.id.chk_blue:
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setSelectedColor("blue");
                    txt_color_hint.setText("Blue");
                    green.setChecked(false);
                    red.setChecked(false);
                }
                break;
            case R.id.chk_green:
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setSelectedColor("green");
                    txt_color_hint.setText("Green");
                    red.setChecked(false);
                    blue.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the screen first, and the interstitial is then shown only
        // if it has finished loading.
        interstitialAdLoader.showInterstitialIfLoaded();
    }
}
