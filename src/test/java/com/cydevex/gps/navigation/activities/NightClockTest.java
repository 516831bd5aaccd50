/*
 * Robolectric tests for the night clock screen and its settings screen. Most tests pin the time of
 * day by swapping the default time zone, create NightClock, advance the looper one second, and
 * read the digits, AM/PM markers, weekday row and date it shows. Preferences written through
 * PrefManager before each activity is created decide the 12 or 24 hour format, the seconds
 * display, the colour and the auto-launch alarm. The alarm's trigger time and target intent are
 * read back from the shadow AlarmManager. The default zone is restored after each test, because
 * localTime changes it for the whole JVM.
 */
package com.cydevex.gps.navigation.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.SharedPreferences.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static com.cydevex.gps.navigation.AppHost.click;
import static com.cydevex.gps.navigation.AppHost.idleFor;
import static com.cydevex.gps.navigation.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NightClockTest {
    Application app;
    PrefManager prefs;
    AlarmManager alarmManager;

    /**
     * Milliseconds in one day; localTime wraps the zone offset with it.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // The US locale makes formatted times use the AM and PM markers that the toast and marker
        // assertions expect.
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        prefs = new PrefManager(app);
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @After
    public void restoreZone() {
        // localTime replaces the JVM-wide default zone, so without this, later tests would run at
        // a shifted time of day.
        TimeZone.setDefault(zone);
    }

    /**
     * The app reads the real clock, so the local time of day is set through the default time
     * zone: its offset makes it hour:minute:second now.
     */
    static void localTime(int hour, int minute, int second) {
        // Target time of day in milliseconds; 9:05:07 gives ((9*60+5)*60+7)*1000 = 32,707,000.
        long wanted = ((hour * 60L + minute) * 60 + second) * 1000;
        // floorMod gives the shift from the current UTC time of day to the target, in the range
        // [0, DAY).
        long offset = Math.floorMod(wanted - System.currentTimeMillis(), DAY);
        // A shift over half a day is taken the other way, so the offset stays between -12 and +12
        // hours. For example, UTC 20:00 with a target of 09:00 gives 13 h, which becomes -11 h,
        // and 20:00 - 11 h = 09:00.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "Clock"));
    }

    NightClock clockAt(int hour, int minute, int second) {
        localTime(hour, minute, second);
        NightClock clock = Robolectric.setupActivity(NightClock.class);
        localTime(hour, minute, second); // again, as creating the screen took time
        idleFor(1000); // the first tick
        return clock;
    }

    /**
     * Today at the given hour and minute; seconds and milliseconds stay those of now, which is why
     * alarm checks compare only down to the minute.
     */
    static Calendar today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }

    /**
     * Text colour of a TextView, used to tell lit labels from grey ones.
     */
    static int colour(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void timeShowsInTwelveOrTwentyFourHoursWithOptionalSeconds() {
        // blue is the colour the lit marker is expected to take; grey is the app's daysOff colour
        // for unlit markers and days.
        int blue = Color.parseColor("#6ae1ff"), grey = app.getResources().getColor(R.color.daysOff);
        NightClock clock = clockAt(9, 5, 7);
        // In 12-hour mode the hour and colon fill textmintfront and the minutes fill
        // texttimefront, so 9:05 gives "09:" and "05".
        assertEquals("09:", text(clock, R.id.textmintfront));
        assertEquals("05", text(clock, R.id.texttimefront));
        assertEquals(blue, colour(clock, R.id.AM));
        assertEquals(grey, colour(clock, R.id.PM));
        assertEquals(View.GONE, clock.findViewById(R.id.seconds).getVisibility());

        prefs.setShowSeconds(true);
        clock = clockAt(21, 45, 30);
        // 21:45 in 12-hour mode shows hour 09 with PM lit, and with seconds on, the seconds view
        // appears with "30".
        assertEquals("09:", text(clock, R.id.textmintfront));
        assertEquals("45", text(clock, R.id.texttimefront));
        assertEquals(blue, colour(clock, R.id.PM));
        assertEquals(grey, colour(clock, R.id.AM));
        assertEquals(View.VISIBLE, clock.findViewById(R.id.seconds).getVisibility());
        assertEquals("30", text(clock, R.id.seconds));
        Locale.setDefault(Locale.CHINA); // the afternoon marker is not "PM"
        clock = clockAt(21, 45, 30);
        assertEquals(blue, colour(clock, R.id.PM));
        assertEquals(grey, colour(clock, R.id.AM));

        // In 24-hour mode the hour is not reduced, 21 shows as "21:", and both markers are hidden.
        prefs.setTwentyfourHour(true);
        clock = clockAt(21, 46, 0);
        assertEquals("21:", text(clock, R.id.textmintfront));
        assertEquals(View.GONE, clock.findViewById(R.id.AM).getVisibility());
        assertEquals(View.GONE, clock.findViewById(R.id.PM).getVisibility());
    }

    @Test
    public void storedColourLightsTimeAndTodayAndTheDateIsShown() {
        int grey = app.getResources().getColor(R.color.daysOff);
        // Each stored colour name pairs by index with its expected text colour; the empty entry
        // expects the same blue as "blue".
        String[] stored = {"red", "green", "blue", ""};
        int[] colours = {Color.RED, Color.GREEN, Color.parseColor("#6ae1ff"), Color.parseColor("#6ae1ff")};
        int[] days = {R.id.sunday, R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday};
        for (int i = 0; i < stored.length; i++) {
            prefs.setSelectedColor(stored[i]);
            NightClock clock = clockAt(10, i, 0);
            assertEquals(colours[i], colour(clock, R.id.textmintfront));
            assertEquals(colours[i], colour(clock, R.id.texttimefront));
            Calendar now = Calendar.getInstance();
            for (int day = 0; day < days.length; day++) {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and days starts at Sunday, so
                // subtracting 1 gives today's index; Tuesday, 3, maps to index 2. Only that label
                // takes the stored colour and the rest are grey.
                assertEquals(day == now.get(Calendar.DAY_OF_WEEK) - 1 ? colours[i] : grey, colour(clock, days[day]));
            }
            // The expected date is day-month-year, zero-padded, with Calendar's 0-based month
            // raised by one.
            assertEquals(String.format("%02d-%02d-%04d", now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1,
                    now.get(Calendar.YEAR)), text(clock, R.id.calander));
        }
    }

    @Test
    public void settingsButtonOpensTheClockSettings() {
        NightClock clock = clockAt(8, 0, 0);
        click(clock.findViewById(R.id.btn_settings));
        // The settings button must start SettingsActivty directly.
        assertEquals(SettingsActivty.class.getName(),
                shadowOf(clock).getNextStartedActivity().getComponent().getClassName());
    }

    /** The alarm's minute; its seconds are checked by the caller. */
    Calendar assertAlarmOpensNightClockAt(Calendar minute) {
        // Only the next scheduled alarm is checked. It must be RTC_WAKEUP, match the wanted
        // calendar from year down to minute, and carry a PendingIntent whose saved intent targets
        // NightClock. The trigger time is returned so the caller can test its seconds.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        for (int field : new int[]{Calendar.YEAR, Calendar.DAY_OF_YEAR, Calendar.HOUR_OF_DAY, Calendar.MINUTE}) {
            assertEquals(minute.get(field), at.get(field));
        }
        assertEquals(NightClock.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return at;
    }

    @Test
    public void autoLaunchSetsAnAlarmForTheStoredTimeOnTheNextDay() {
        prefs.setAutoLaunch(true);
        // At 22:40 a morning launch time has already passed today.
        localTime(22, 40, 0);
        Robolectric.setupActivity(NightClock.class);
        // Auto-launch is on but no hour or minute is stored yet, so creating the clock schedules
        // nothing.
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());

        prefs.setSelectedHour(7);
        prefs.setSelectedMinutes(15);
        // With 07:15 stored and preferences kept between activities, the clock should set the
        // alarm for 07:15 tomorrow with seconds cleared to 0.
        Robolectric.setupActivity(NightClock.class);
        Calendar tomorrow = today(7, 15);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(0, assertAlarmOpensNightClockAt(tomorrow).get(Calendar.SECOND));
    }

    @Test
    public void settingsBoxesShowAndStoreTheirValues() {
        prefs.setAutoLaunch(true);
        prefs.setTwentyfourHour(true);
        prefs.setSelectedColor("green");
        // Stored preferences should appear as checked boxes and as the matching colour hint when
        // the screen opens.
        SettingsActivty settings = Robolectric.setupActivity(SettingsActivty.class);
        CheckBox autoLaunch = settings.findViewById(R.id.auto_launch);
        CheckBox seconds = settings.findViewById(R.id.show_seconds);
        CheckBox twentyFour = settings.findViewById(R.id.twnetyfour_hour);
        CheckBox red = settings.findViewById(R.id.chk_red);
        CheckBox green = settings.findViewById(R.id.chk_green);
        CheckBox blue = settings.findViewById(R.id.chk_blue);
        assertTrue(autoLaunch.isChecked() && twentyFour.isChecked() && green.isChecked());
        assertFalse(seconds.isChecked() || red.isChecked() || blue.isChecked());
        assertEquals("Green", text(settings, R.id.color_hint));

        // Each click flips its box, and the new state is expected in preferences at once.
        click(autoLaunch);
        click(seconds);
        click(twentyFour);
        assertFalse(prefs.getAutoLaunchStatus());
        assertTrue(prefs.getShowSecondsStatus());
        assertFalse(prefs.getTwentyfourHourStatus());

        // The three colour boxes act as one choice: checking one unchecks the others, stores its
        // lower-case name and shows the name capitalised in the hint.
        click(red);
        assertTrue(red.isChecked());
        assertFalse(green.isChecked() || blue.isChecked());
        assertEquals("red", prefs.getSelectedColor());
        assertEquals("Red", text(settings, R.id.color_hint));
        click(blue);
        assertFalse(red.isChecked() || green.isChecked());
        assertEquals("blue", prefs.getSelectedColor());
        assertEquals("Blue", text(settings, R.id.color_hint));
    }

    void pickLaunchTime(SettingsActivty settings, int hour, int minute) {
        // Opens the time picker from the launch-time row, sets the time on the latest dialog and
        // confirms it with the positive button.
        click(settings.findViewById(R.id.ll_launch_time));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(TimePickerDialog.BUTTON_POSITIVE));
    }

    @Test
    public void launchTimeCancelsTheOldAlarmAndSetsTheChosenOne() {
        prefs.setAutoLaunch(true);
        prefs.setSelectedHour(7);
        prefs.setSelectedMinutes(15);
        // The seconds are 20 so that the later second-0 check fails if the alarm kept the current
        // seconds; 7:15 has already passed at 9:00.
        localTime(9, 0, 20);
        Robolectric.setupActivity(NightClock.class);
        // Creating the clock sets exactly one alarm, for tomorrow's 7:15.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());

        SettingsActivty settings = Robolectric.setupActivity(SettingsActivty.class);
        pickLaunchTime(settings, 13, 30);
        // The toast shows the chosen time in 12-hour form, so 13:30 reads as 01:30 PM.
        assertEquals("Launch Time: 01:30 PM", ShadowToast.getTextOfLatestToast());
        // Still exactly one alarm: the old one must be cancelled, and 13:30 is after 9:00, so the
        // new one is for today.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        assertAlarmOpensNightClockAt(today(13, 30));
        assertEquals(13, prefs.getSelectedHour());
        assertEquals(30, prefs.getSelectedMinutes());

        // A time already past today is set for tomorrow, on second 0.
        pickLaunchTime(settings, 6, 25);
        assertEquals("Launch Time: 06:25 AM", ShadowToast.getTextOfLatestToast());
        Calendar tomorrow = today(6, 25);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(0, assertAlarmOpensNightClockAt(tomorrow).get(Calendar.SECOND));

        // With auto-launch off, confirming a time still shows the toast, but no alarm remains and
        // the stored hour stays 6 from the previous pick.
        prefs.setAutoLaunch(false);
        pickLaunchTime(settings, 0, 20);
        assertEquals("Launch Time: 12:20 AM", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
        assertEquals(6, prefs.getSelectedHour());
    }
}
