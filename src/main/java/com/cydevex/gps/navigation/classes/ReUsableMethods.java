package com.cydevex.gps.navigation.classes;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Store, share and formatting helpers bound to one Context. The two intents are created once and
 * reused, so each call overwrites the data or extras left by the previous call.
 */
public class ReUsableMethods {
    Intent shareIntent;
    Intent viewIntent;
    Context context;


    public ReUsableMethods(Context context) {
        this.context = context;
        viewIntent = new Intent(Intent.ACTION_VIEW);
        shareIntent = new Intent(Intent.ACTION_SEND);
    }

    /**
     * The market: scheme needs a store app. If startActivity throws, the web address is tried
     * instead, and that second launch is not guarded.
     */
    public void RateUs() {
        try {
            viewIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(viewIntent);
        } catch (Exception ex) {
            viewIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(viewIntent);
        }
    }

    public void MoreApps() {
        try {
            viewIntent.setData(Uri.parse("market://search?q=pub: sampledev"));
            context.startActivity(viewIntent);
        } catch (Exception ex) {
            viewIntent.setData(Uri.parse("http://play.google.com/store/search?q=pub: sampledev"));
            context.startActivity(viewIntent);
        }
    }

    /**
     * Opens a market: link, or the same page on the store's web site where no installed app
     * handles the market scheme.
     */
    public void openStoreLink(Intent marketIntent) {
        try {
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException ex) {
            viewIntent.setData(Uri.parse(marketIntent.getDataString().replace("market://", "http://play.google.com/store/apps/")));
            context.startActivity(viewIntent);
        }
    }

    public void ShareAppLink() {
        // The chooser offers the market: link. The http link is used only if launching the chooser
        // throws.
        try {
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "GPS COMPASS");
            String sAux = "market://details?id=" + context.getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, sAux);
            context.startActivity(Intent.createChooser(shareIntent, "Choose one"));
        } catch (Exception ex) {
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "GPS COMPASS");
            String sAux = "http://play.google.com/store/apps/details?id=" + context.getPackageName();

            shareIntent.putExtra(Intent.EXTRA_TEXT, sAux);
            context.startActivity(Intent.createChooser(shareIntent, "choose one"));
        }
    }

    /**
     * Formats the absolute latitude and longitude as degrees, minutes and rounded seconds. The
     * sign is dropped, so the hemisphere is lost. Example: 31.5204 gives 31°31'13". Minutes 1 to 9
     * get a leading zero; minute 0 stays "0".
     */
    public String[] convert(double latDouble, double longDouble) {
        String string[];
        string = new String[2];
        StringBuilder sbLat, sbLong;
        sbLat = new StringBuilder();
        sbLong = new StringBuilder();


        String[] splitLat = splitDegrees(latDouble);    // Dividing latitude into Degree, Minute, Seconds in StringArray

        sbLat.append(splitLat[0]);
        sbLat.append("°");

        /*Add Zero Before Minute Values*/
        if (Integer.valueOf(splitLat[1]) > 0 && Integer.valueOf(splitLat[1]) < 10) {
            sbLat.append("0" + splitLat[1]);
        } else {
            sbLat.append(splitLat[1]);
        }

        sbLat.append("'");

        sbLat.append(splitLat[2]);   // Seconds will be in splitLat[2] => splitLat[0]=Degrees & splitLat[1]=Minutes
        sbLat.append("\"");

        string[0] = sbLat.toString();

        sbLat.append(":");

        String[] splitLong = splitDegrees(longDouble); // Dividing longitude into Degree, Minute, Seconds in StringArray

        sbLong.append(splitLong[0]);
        sbLong.append("°");

        /*Add Zero Before Minute Values*/
        if (Integer.valueOf(splitLong[1]) > 0 && Integer.valueOf(splitLong[1]) < 10) {
            sbLong.append("0" + splitLong[1]);
        } else {
            sbLong.append(splitLong[1]);
        }

        sbLong.append("'");

        sbLong.append(splitLong[2]);   // Seconds will be in splitLong[2] => [0]=Degrees & [1]=Minutes
        sbLong.append("\"");

        string[1] = sbLong.toString();

        return string;

    }

    /**
     * Splits the absolute value into whole degrees, minutes and rounded seconds. Rounding to whole
     * seconds comes first, so 59.6 seconds carry into the next minute, and no locale's decimal
     * comma is involved.
     */
    private static String[] splitDegrees(double value) {
        long seconds = Math.round(Math.abs(value) * 3600);
        return new String[]{String.valueOf(seconds / 3600), String.valueOf(seconds / 60 % 60), String.valueOf(seconds % 60)};
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. Services are matched by class name
        // only.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d("Stop_servive", "service is still running");
                return true;
            }
        }
        Log.d("Stop_servive", "service is not running");
        return false;
    }
}
