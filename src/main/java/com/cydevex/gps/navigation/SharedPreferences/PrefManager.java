/*
 * Wraps one private SharedPreferences file with typed getters and setters for theme, clock
 * options, display switches, ad flags and ad counters. The constructor opens the file and creates
 * one Editor that every setter reuses. Each setter puts a single value and commits it at once, so
 * the write is finished before the setter returns. Getters read the file directly and fall back to
 * a per-key default when nothing is stored. Instances built with any context share the same stored
 * values, because they open the file by the same name.
 */
package com.cydevex.gps.navigation.SharedPreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class PrefManager {

    /**
     * The two counter keys differ, so the String session counter and the int counter are stored as
     * separate values.
     */
    public static final String CounterInterstitialAdsCounter = "CounterInterstitialAds";
    public static final String CounterInterstitialAdsNewCounter = "CounterInterstitialAdsNew";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Renaming this file or any key string below makes the getters find nothing, so they return
     * their defaults.
     */
    public final String PREF_NAME = "AlarmMe_shared_preferences";
    public final String SelectedTheme = "selectedTheme";
    public final String Flash_on = "flashON";
    public final String AutoLaunch = "autoLaunch";
    public final String ShowSeconds = "showSeconds";
    public final String TwentyfourHour = "twentyfourHour";
    public final String Color = "color";
    public final String SelectedHour = "selectedHour";
    public final String SelectedMinutes = "selectedMinutes";
    public final String ReLaunch = "reLaunch";
    public final String LastAd = "lastAd";
    public final String CompassLastAd = "compassLastAd";
    public final String GpsLastAd = "gpsLastAd";
    public final String TorchLastAd = "torchLastAd";
    public final String ClockLastAd = "clockLastAd";

    public final String sw_leveler = "sw_leveler";
    public final String sw_latlng = "sw_latlng";
    public final String sw_angle = "sw_angle";
    public final String sw_location = "sw_location";
    public final String sw_emf = "sw_emf";
    public final String isNewUser = "isNewUser";


    /**
     * The lint check is suppressed because edit() is called here while the commits happen later,
     * in each setter.
     */
    @SuppressLint("CommitPrefEdits")
    public PrefManager(Context context) {


        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

        Fabric.with(context, new Crashlytics());


    }




    public void setSelectedTheme(int Compass_CODE) {

        editor.putInt(SelectedTheme, Compass_CODE);
        // commit() blocks until the write finishes and returns a success boolean that is not
        // checked here.
        editor.commit();
    }

    public int getSelectedTheme() {
        // Returns 0 when no theme has been stored.
        return pref.getInt(SelectedTheme, 0);
    }

    public void setFlashStatus(boolean on) {

        editor.putBoolean(Flash_on, on);
        editor.commit();
    }

    public boolean FlashStatusOn() {
        return pref.getBoolean(Flash_on, false);
    }


    public void setAutoLaunch(boolean Yes) {

        editor.putBoolean(AutoLaunch, Yes);
        editor.commit();
    }

    public boolean getAutoLaunchStatus() {
        return pref.getBoolean(AutoLaunch, false);
    }


    public void setShowSeconds(boolean Yes) {

        editor.putBoolean(ShowSeconds, Yes);
        editor.commit();

    }
    public boolean getShowSecondsStatus() {
        return pref.getBoolean(ShowSeconds, false);
    }

    public void setTwentyfourHour(boolean Yes) {

        editor.putBoolean(TwentyfourHour, Yes);
        editor.commit();

    }
    public boolean getTwentyfourHourStatus() {
        return pref.getBoolean(TwentyfourHour, false);
    }

    public void setSelectedColor(String color) {

        editor.putString(Color, color);
        editor.commit();

    }
    public String getSelectedColor() {
        return pref.getString(Color, "");
    }

    public void setSelectedHour(int hour) {

        editor.putInt(SelectedHour, hour);
        editor.commit();
    }
    public int getSelectedHour() {
        // A default of -1 lets callers tell an hour that was never set from a stored 0; minutes
        // below work the same way.
        return pref.getInt(SelectedHour, -1);
    }

    public void setSelectedMinutes(int minutes) {

        editor.putInt(SelectedMinutes, minutes);
        editor.commit();
    }
    public int getSelectedMinutes() {
        return pref.getInt(SelectedMinutes, -1);
    }

    /**
     * Overloaded: the boolean form stores the switch and the no-argument form reads it; the same
     * pattern repeats for the switches below.
     */
    public void ShowLeveler(boolean Show) {
        editor.putBoolean(sw_leveler, Show);
        editor.commit();
    }

    public boolean ShowLeveler(){
        // The display switches and isNewUser default to true, unlike the other flags, so they read
        // true until explicitly set to false.
        return pref.getBoolean(sw_leveler,true);
    }

    public void ShowLatLng(boolean Show) {
        editor.putBoolean(sw_latlng, Show);
        editor.commit();
    }

    public boolean ShowLatLng(){
        return pref.getBoolean(sw_latlng,true);
    }

    public void ShowAngles(boolean Show) {
        editor.putBoolean(sw_angle, Show);
        editor.commit();
    }

    public boolean ShowAngles(){
        return pref.getBoolean(sw_angle,true);
    }

    public void ShowLocation(boolean Show) {
        editor.putBoolean(sw_location, Show);
        editor.commit();
    }

    public boolean ShowLocation(){
        return pref.getBoolean(sw_location,true);
    }

    public void ShowEmf(boolean Show) {
        editor.putBoolean(sw_emf, Show);
        editor.commit();
    }

    public boolean ShowEmf(){
        return pref.getBoolean(sw_emf,true);
    }

    public void isNewUser(boolean newUser) {
        editor.putBoolean(isNewUser, newUser);
        editor.commit();
    }

    public boolean isNewUser(){
        return pref.getBoolean(isNewUser,true);
    }

    // Counter for interstitial ads

    public String GetSessionCounter() {
        // Stored as a String, so callers must parse it; the default is "0".
        return pref.getString(CounterInterstitialAdsCounter, "0");
    }
    public void setSessionCounter(String CounterInterstitialAdsCounter) {

        // The parameter shadows the static key of the same name, so the class prefix is needed to
        // store under the key rather than under the value.
        editor.putString(PrefManager.CounterInterstitialAdsCounter, CounterInterstitialAdsCounter);
        editor.commit();

    }





    /**
     * Removes every key in the file, not only the counters; afterwards each getter returns its
     * default, for example isNewUser reads true again.
     */
    public void clearSession() {
        editor.clear();
        editor.commit();
    }



    public void setReLaunch(boolean Yes) {
        editor.putBoolean(ReLaunch, Yes);
        editor.commit();

    }

    public boolean getReLaunch() {
        return pref.getBoolean(ReLaunch, false);

    }

    public void setLastAd(boolean Yes) {
        editor.putBoolean(LastAd, Yes);
        editor.commit();

    }

    public boolean getLastAd() {
        // This and the other last-ad flags default to false when unset.
        return pref.getBoolean(LastAd, false);

    }

    public void setCompassLastAd(boolean Yes) {
        editor.putBoolean(CompassLastAd, Yes);
        editor.commit();

    }

    public boolean getCompassLastAd() {
        return pref.getBoolean(CompassLastAd, false);

    }

    public void setGpsLastAd(boolean Yes) {
        editor.putBoolean(GpsLastAd, Yes);
        editor.commit();

    }

    public boolean getGpsLastAd() {
        return pref.getBoolean(GpsLastAd, false);

    }

    public void setTorchLastAd(boolean Yes) {
        editor.putBoolean(TorchLastAd, Yes);
        editor.commit();

    }

    public boolean getTorchLastAd() {
        return pref.getBoolean(TorchLastAd, false);

    }

    public void setClockLastAd(boolean Yes) {
        editor.putBoolean(ClockLastAd, Yes);
        editor.commit();

    }

    public boolean getClockLastAd() {
        return pref.getBoolean(ClockLastAd, false);

    }
    public int GetCounterInterstitialAdsCounter() {
        // Uses a different key from GetSessionCounter; reading a key with the wrong type, such as
        // getInt on the String counter, would throw ClassCastException.
        return pref.getInt(CounterInterstitialAdsNewCounter, 0);
    }
    public void setCounterInterstitialAdsCounter(int CounterInterstitialAdsCounter) {

        editor.putInt(CounterInterstitialAdsNewCounter, CounterInterstitialAdsCounter);
        editor.commit();

    }



}
