/*
 * Shows a full-screen landscape digital clock with optional seconds, a 12- or 24-hour format, the
 * date and a highlighted weekday, all tinted with a color chosen in settings. onResume reads
 * PrefManager for the color, schedules an auto-launch alarm when enabled, and posts the sendData
 * runnable, which calls checktime and reposts itself every second or at the next minute boundary;
 * onPause and onBackPressed remove it. checktime redraws digits and AM/PM each tick and, when the
 * weekday changes, calls setColor and rewrites the date. display_color, day and extra_delay are
 * the state these methods share, so display_color must be set before setColor runs.
 */
package com.cydevex.gps.navigation.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.SharedPreferences.PrefManager;
import com.cydevex.gps.navigation.classes.InterstitialAdLoader;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NightClock extends AppCompatActivity {

    /**
     * Clock digits, AM/PM labels, date and weekday labels; hours go into textMintfront with a
     * trailing colon and minutes into textfrontend.
     */
    TextView textMintback, textMintfront, textfrontend, textbacktime, seconds, PM, AM, Calander, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday;
    ImageView btnSettings, img_calendar;
    PrefManager prefManager;
    /**
     * Used on back press to show its interstitial if one has loaded.
     */
    InterstitialAdLoader interstitialAdLoader;
    AdView banner_ad;

    LayoutInflater layoutInflater;
    /**
     * Calendar.DAY_OF_WEEK value of the weekday now highlighted; checktime compares it with the
     * current day to notice that midnight has passed.
     */
    int day;
    /**
     * Tint for digits, labels and icons, set in onResume from the saved color name before setColor
     * runs.
     */
    int display_color;
    /**
     * Milliseconds already past the current minute, written by checktime and read by sendData to
     * time the next minute-aligned refresh.
     */
    int extra_delay;

    /**
     * Filled by InterstitialAdmob; separate from the ad handled by interstitialAdLoader.
     */
    private PublisherInterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        // Window features must be requested before setContentView, which is why title, orientation
        // and fullscreen settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_night_clock);
        prefManager = new PrefManager(this);
        // Loaded from assets once and applied to the digit and seconds views below.
        final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/digital_clock.ttf");


        btnSettings = findViewById(R.id.btn_settings);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NightClock.this, SettingsActivty.class);
                startActivity(intent);
            }
        });

        Monday = findViewById(R.id.monday);
        Tuesday = findViewById(R.id.tuesday);
        Wednesday = findViewById(R.id.wednesday);
        Thursday = findViewById(R.id.thursday);
        Friday = findViewById(R.id.friday);
        Saturday = findViewById(R.id.saturday);
        Sunday = findViewById(R.id.sunday);
        PM = findViewById(R.id.PM);
        AM = findViewById(R.id.AM);
        Calander = findViewById(R.id.calander);
        img_calendar = findViewById(R.id.imagealarmclander);
        textbacktime = findViewById(R.id.texttimeback);
        textfrontend = findViewById(R.id.texttimefront);
        seconds = findViewById(R.id.seconds);
        textMintback = findViewById(R.id.textmintback);
        textMintfront = findViewById(R.id.textmintfront);


        layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);


        textMintfront.setTypeface(font);
        textMintback.setTypeface(font);
        textbacktime.setTypeface(font);
        textfrontend.setTypeface(font);
        seconds.setTypeface(font);

        // setColor highlights this day; checktime moves it on past midnight.
        day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        banner_ad = findViewById(R.id.banner_ad);
        banner_ad.loadAd(new AdRequest.Builder().build());

        // Starts loading the publisher interstitial; interstitialAdLoader is set up separately at
        // the end of onCreate.
        InterstitialAdmob();



        // calendar
        Date currentTime = Calendar.getInstance().getTime();
        // Day-month-year with two-digit day and month. checktime sets it again past midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String currentDateandTime = sdf.format(currentTime);
        Calander.setText(currentDateandTime);
        // alarm button

        ImageView alarmbutton = findViewById(R.id.alarmbutton);


        // Created last; onBackPressed checks it for null before use.
        interstitialAdLoader = new InterstitialAdLoader(this);
        interstitialAdLoader.LoadInterstitialAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the tick chain while the clock is not in front; onResume restarts it.
        Clockhandler.removeCallbacks(sendData);
    }

    @Override
    public void onBackPressed() {
        // The tick is removed before super finishes the activity, and the interstitial is shown
        // afterwards.
        Clockhandler.removeCallbacks(sendData);
        super.onBackPressed();
        if (interstitialAdLoader != null) {
            interstitialAdLoader.showInterstitialIfLoaded();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the tick; the first redraw after resuming comes one second later.
        Clockhandler.postDelayed(sendData, 1000);

        // A value of -1 for hour or minutes means no time is saved, so no alarm is set.
        if (prefManager.getAutoLaunchStatus()) {
            int hour = prefManager.getSelectedHour(), minutes = prefManager.getSelectedMinutes();
            if (hour != -1 && minutes != -1) {
                Date date = new Date();
                long t = date.getTime();
                // Adds 24 hours to now and then sets the clock fields, so the alarm is on the next
                // calendar day: at 22:15 with 07:30 saved it fires at 07:30 tomorrow, and at 05:00
                // with 07:30 saved it also fires tomorrow.
                Date afterAddingOneDay = new Date(t + (1000l * 60 * 60 * 24));
                afterAddingOneDay.setHours(hour);
                afterAddingOneDay.setMinutes(minutes);
                afterAddingOneDay.setSeconds(0);
                Intent intent = new Intent(this, NightClock.class);
                // The alarm reopens this activity; FLAG_ONE_SHOT lets the pending intent be used
                // once, and each resume schedules it again.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                // From KitKat on, set may be deferred by the system, so setExact is used there to
                // keep the chosen minute.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, afterAddingOneDay.getTime(), pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, afterAddingOneDay.getTime(), pendingIntent);

                }
            }
        }

        // Blue and an empty saved value use the same light blue; any other name leaves
        // display_color and the current coloring unchanged.
        switch (prefManager.getSelectedColor()) {
            case "red":
                display_color = Color.RED;
                setColor();
                break;
            case "green":
                display_color = Color.GREEN;
                setColor();
                break;
            case "blue":
                display_color = Color.parseColor("#6ae1ff");
                setColor();
                break;
            case "":
                display_color = Color.parseColor("#6ae1ff");
                setColor();
                break;
        }
    }

    /**
     * Created with the activity on the main thread, so sendData runs on the UI thread and may
     * update views.
     */
    Handler Clockhandler = new Handler();
    final Runnable sendData = new Runnable() {
        public void run() {
            try {
                Log.d("check", "hahaha");
                // Redraw first: checktime updates extra_delay, which the minute-aligned delay
                // below needs.
                checktime();

                // Example: at 14:07:23 extra_delay is 23000, so without seconds the next run comes
                // 37000 ms later, near 14:08:00.
                if (prefManager.getShowSecondsStatus()) {
                    Clockhandler.postDelayed(this, 1000);
                }
                else
                    // next refresh at the start of the next minute
                    Clockhandler.postDelayed(this, 60000-extra_delay);
            } catch (Exception e) {

                // An exception before the repost ends the chain until the next onResume posts it
                // again.
                e.printStackTrace();
            }

        }
    };

    /**
     * Reads the time once into cal so hour, minute, second and weekday all come from the same
     * instant.
     */
    public void checktime() {
        Calendar cal = Calendar.getInstance();
        int hour, minutes, second;
        // Weekday changed since the last tick: move the highlight and rewrite the date.
        if (cal.get(Calendar.DAY_OF_WEEK) != day) {
            day = cal.get(Calendar.DAY_OF_WEEK);
            setColor();
            Calander.setText(new SimpleDateFormat("dd-MM-yyyy").format(cal.getTime()));
        }
        // 24-hour mode hides both AM and PM labels.
        if (prefManager.getTwentyfourHourStatus()) {
            hour = cal.get(Calendar.HOUR_OF_DAY);
            PM.setVisibility(View.GONE);
            AM.setVisibility(View.GONE);
        } else {
            // Calendar.HOUR runs 0 to 11, so 0 is shown as 12: 00:05 reads 12:05 with AM lit,
            // 12:40 reads 12:40 with PM lit, 13:05 reads 01:05 with PM lit.
            hour = cal.get(Calendar.HOUR);
            if(hour==0)
                hour=12;
            // The AM_PM field, not the locale's marker text, decides which label is lit.
            if (cal.get(Calendar.AM_PM) == Calendar.PM) {
                // Both labels stay visible; the current half of the day takes display_color and
                // the other is dimmed with daysOff.
                PM.setVisibility(View.VISIBLE);
                AM.setVisibility(View.VISIBLE);
                PM.setTextColor(display_color);
                AM.setTextColor(getResources().getColor(R.color.daysOff));

            } else {
                PM.setVisibility(View.VISIBLE);
                AM.setVisibility(View.VISIBLE);
                AM.setTextColor(display_color);
                PM.setTextColor(getResources().getColor(R.color.daysOff));
            }


        }

        minutes = cal.get(Calendar.MINUTE);

        second = cal.get(Calendar.SECOND);
        // Example: 23 seconds past the minute gives 23000.
        extra_delay = second*1000;
                textfrontend.setVisibility(View.VISIBLE);
                textMintfront.setVisibility(View.VISIBLE);
                textbacktime.setVisibility(View.VISIBLE);
                textMintback.setVisibility(View.VISIBLE);
                // Each field is zero-padded to two digits, so 9:05 shows as "09:" and "05".
                textfrontend.setText(String.format("%02d", minutes));
                textMintfront.setText(String.format("%02d", hour) + ":");
                // When enabled, sendData also ticks every second, so this view stays current.
                if (prefManager.getShowSecondsStatus()) {
                    seconds.setVisibility(View.VISIBLE);
                    seconds.setText(String.format("%02d", second));
                } else
                    seconds.setVisibility(View.GONE);
    }

    /**
     * Tints the digits, date, icons and both AM/PM labels, then lights the weekday held in day and
     * dims the rest with daysOff. Since AM and PM both get display_color here, the next checktime
     * in 12-hour mode dims the inactive one again.
     */
    public void setColor() {

        textMintfront.setTextColor(display_color);
        textfrontend.setTextColor(display_color);
        seconds.setTextColor(display_color);
        Calander.setTextColor(display_color);
        btnSettings.setColorFilter(display_color);
        img_calendar.setColorFilter(display_color);
        AM.setTextColor(display_color);
        PM.setTextColor(display_color);
        // A day value that matches no case leaves the weekday colors as they were.
        switch (day) {
            case Calendar.SUNDAY:
                Sunday.setTextColor(display_color);
                Monday.setTextColor(getResources().getColor(R.color.daysOff));
                Tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                Wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                Thursday.setTextColor(getResources().getColor(R.color.daysOff));
                Friday.setTextColor(getResources().getColor(R.color.daysOff));
                Saturday.setTextColor(getResources().getColor(R.color.daysOff));
                break;
            case Calendar.MONDAY:
                Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                Monday.setTextColor(display_color);
                Tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                Wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                Thursday.setTextColor(getResources().getColor(R.color.daysOff));
                Friday.setTextColor(getResources().getColor(R.color.daysOff));
                Saturday.setTextColor(getResources().getColor(R.color.daysOff));
                Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                break;
            case Calendar.TUESDAY:
                Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                Monday.setTextColor(getResources().getColor(R.color.daysOff));
                Tuesday.setTextColor(display_color);
                Wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                Thursday.setTextColor(getResources().getColor(R.color.daysOff));
                Friday.setTextColor(getResources().getColor(R.color.daysOff));
                Saturday.setTextColor(getResources().getColor(R.color.daysOff));
                break;
            case Calendar.WEDNESDAY:
                Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                Monday.setTextColor(getResources().getColor(R.color.daysOff));
                Tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                Wednesday.setTextColor(display_color);
                Thursday.setTextColor(getResources().getColor(R.color.daysOff));
                Friday.setTextColor(getResources().getColor(R.color.daysOff));
                Saturday.setTextColor(getResources().getColor(R.color.daysOff));
                break;
            case Calendar.THURSDAY:
                Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                Monday.setTextColor(getResources().getColor(R.color.daysOff));
                Tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                Wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                Thursday.setTextColor(display_color);
                Friday.setTextColor(getResources().getColor(R.color.daysOff));
                Saturday.setTextColor(getResources().getColor(R.color.daysOff));
                break;
            case Calendar.FRIDAY:
                Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                Monday.setTextColor(getResources().getColor(R.color.daysOff));
                Tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                Wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                Thursday.setTextColor(getResources().getColor(R.color.daysOff));
                Friday.setTextColor(display_color);
                Saturday.setTextColor(getResources().getColor(R.color.daysOff));
                break;
            case Calendar.SATURDAY:
                Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                Monday.setTextColor(getResources().getColor(R.color.daysOff));
                Tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                Wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                Thursday.setTextColor(getResources().getColor(R.color.daysOff));
                Friday.setTextColor(getResources().getColor(R.color.daysOff));
                Saturday.setTextColor(display_color);
                break;

        }
    }

    /**
     * Creates a publisher interstitial with the shared ad unit id and starts loading it with a
     * request that carries no targeting; the listener registered after loadAd does nothing when
     * the ad loads.
     */
    public void InterstitialAdmob() {
        interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });
    }



}
