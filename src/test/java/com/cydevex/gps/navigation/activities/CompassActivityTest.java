/*
 * Drives CompassActivity under Robolectric with shadow sensors, a shadow GPS provider and
 * geocoder, and the real FlashServiceForMotorola bound through AppHost. setUp resets the static
 * fields on CompassActivity and MainActivity, because they outlive each activity and would carry a
 * marker, map, camera or calibration flag into the next test. The helpers open the screen, fire
 * toolbar items, send sensor events and push locations. Each helper idles the main looper so the
 * screen has caught up before the asserts run.
 */
package com.cydevex.gps.navigation.activities;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydevex.gps.navigation.Dialogs.CaliberationDialog;
import com.cydevex.gps.navigation.Dialogs.CompassSensorNotPresent;
import com.cydevex.gps.navigation.Dialogs.GpsDisabled;
import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.SharedPreferences.PrefManager;
import com.cydevex.gps.navigation.services.CameraPreview;
import com.cydevex.gps.navigation.services.FlashServiceForMotorola;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

import static com.cydevex.gps.navigation.AppHost.click;
import static com.cydevex.gps.navigation.AppHost.flashServiceForBinding;
import static com.cydevex.gps.navigation.AppHost.idle;
import static com.cydevex.gps.navigation.AppHost.idleFor;
import static com.cydevex.gps.navigation.AppHost.imageOf;
import static com.cydevex.gps.navigation.AppHost.noStoreApp;
import static com.cydevex.gps.navigation.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
    Application app;
    SensorManager sensorManager;
    LocationManager locationManager;
    Sensor orientation, magnetic;
    FlashServiceForMotorola service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted by default so the normal path runs; tests that need a
        // denial take them back.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS on, the GPS dialog appears only in gpsOffShowsTheGpsDialog, which turns it off.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are present so the activity finds and registers them;
        // noOrientationSensorShowsTheSensorDialog removes one.
        shadowOf(sensorManager).addSensor(orientation);
        shadowOf(sensorManager).addSensor(magnetic);
        // Must run before open(), because the activity binds the service while it is set up.
        service = flashServiceForBinding();
        // False keeps the calibration dialog from appearing on open; only
        // calibrationDialogShowsOnFirstOpenAndFromTheMenu sets it.
        MainActivity.flag = false;
        CompassActivity.mCam = null;
        CompassActivity.isSurfaceAlive = false;
        CompassActivity.myMarker = null;
        CompassActivity.mMap = null;
    }

    ActivityController<CompassActivity> open() {
        // setup takes the activity through create, start and resume and makes it visible. The idle
        // then runs the service connection and other posted work.
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
        idle();
        return controller;
    }

    void menu(CompassActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    void send(Sensor sensor, float... values) {
        // The event goes to every listener registered for that sensor, here the service's compass
        // listener.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).build());
        idle();
    }

    void assertHeading(CompassActivity activity, int heading, String direction) {
        send(orientation, heading, 0, 0);
        assertEquals(heading + "°", text(activity, R.id.txtDegree));
        assertEquals(direction, text(activity, R.id.txt_direction));
        // The dial turns against the heading; the tolerance allows for float rounding of the
        // rotation.
        assertEquals(-heading, activity.findViewById(R.id.imgCompass).getRotation(), 0.5f);
    }

    @Test
    public void headingTurnsTheDialAndLockFreezesIt() {
        ActivityController<CompassActivity> compass = open();
        CompassActivity activity = compass.get();

        assertHeading(activity, 0, "N");
        // 95 divided by 45 is 2.11, which rounds to the east point.
        assertHeading(activity, 95, "E");
        assertHeading(activity, 225, "SW");
        // The length of (30, 40, 0) is 50.
        send(magnetic, 30f, 40f, 0f);
        assertEquals("50 μT", text(activity, R.id.txt_emf));

        menu(activity, R.id.action_lock);
        // Pausing and resuming while locked checks that the lock survives the screen coming back.
        compass.pause().resume(); // still locked when back on screen
        idle();
        send(orientation, 10f, 0f, 0f);
        // The text still shows the heading from before the lock, although 10 was sent.
        assertEquals("225°", text(activity, R.id.txtDegree));
        assertEquals(-225, activity.findViewById(R.id.imgCompass).getRotation(), 0.5f);
        menu(activity, R.id.action_lock);
        // Unlocked, 10 degrees rounds to the north point again.
        assertHeading(activity, 10, "N");
    }

    @Test
    public void noOrientationSensorShowsTheSensorDialog() {
        // Without the orientation sensor the screen opens the sensor dialog instead of running the
        // compass.
        shadowOf(sensorManager).removeSensor(orientation);
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CompassSensorNotPresent);
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btn_ok));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void calibrationDialogShowsOnFirstOpenAndFromTheMenu() {
        MainActivity.flag = true;
        CompassActivity activity = open().get();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof CaliberationDialog);
        // The activity clears the flag, so the dialog shows once per setting of the flag, not on
        // every open.
        assertFalse(MainActivity.flag);
        click(first.findViewById(R.id.btn_ok));
        assertFalse(first.isShowing());

        // The menu item opens the same dialog again whatever the flag holds.
        menu(activity, R.id.action_caliberation);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof CaliberationDialog);
        assertTrue(again.isShowing());
    }

    Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    void assertLocation(CompassActivity activity, double latitude, double longitude, String lat, String sn,
                        String lng, String we, String address) {
        Address found = new Address(Locale.US);
        found.setAddressLine(0, address);
        // The service's geocoder is reached by field name, and its next lookup returns just this
        // address.
        shadowOf((Geocoder) ReflectionHelpers.getField(service, "mGeocoder")).setFromLocation(Collections.singletonList(found));
        idleFor(2000); // updates come at most once a second
        // Delivered to the GPS listeners, among them the service's gpsListener.
        shadowOf(locationManager).simulateLocation(at(latitude, longitude));
        idle();
        assertEquals(lat, text(activity, R.id.txt_latitudeValue));
        assertEquals(sn, text(activity, R.id.txtSN));
        assertEquals(lng, text(activity, R.id.txt_longitudeValue));
        assertEquals(we, text(activity, R.id.txtWE));
        assertEquals(address, text(activity, R.id.txt_location));
        // Marker and map camera follow the location only once mMap is ready, so these lines also
        // check that the map came up.
        assertEquals(latitude, CompassActivity.myMarker.getPosition().latitude, 1e-9);
        assertEquals(longitude, CompassActivity.myMarker.getPosition().longitude, 1e-9);
        assertEquals(latitude, CompassActivity.mMap.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void locationsShowInDegreesWithAddressAndMarker() {
        ActivityController<CompassActivity> compass = open();
        // Seconds are rounded. 31.5204 is 31 degrees; 0.5204 × 60 = 31.224 minutes; 0.224 × 60 =
        // 13.44 seconds, shown as 13.
        assertLocation(compass.get(), 31.5204, 74.3587, "31°31'13\"", "N", "74°21'31\"", "E", "Lahore");
        // The negative latitude loses its sign in the text and shows as S. 0.8688 × 60 = 52.128
        // minutes, which leaves 7.68 seconds, shown as 8.
        assertLocation(compass.get(), -33.8688, 151.2093, "33°52'8\"", "S", "151°12'33\"", "E", "Sydney");

        // Back, then the compass again: its own map gets its own marker.
        Marker closedScreens = CompassActivity.myMarker;
        compass.get().onBackPressed();
        compass.pause().stop().destroy();
        // Rounding carries into the minutes. 0.7499 × 60 = 44.994 minutes leaves 59.64 seconds,
        // which rounds to 60 and becomes 45'0". The negative longitude shows as W.
        assertLocation(open().get(), 40.7499, -73.9857, "40°45'0\"", "N", "73°59'9\"", "W", "New York");
        // The reopened screen has its own map, so it must not reuse the marker from the closed
        // one.
        assertNotSame(closedScreens, CompassActivity.myMarker);
    }

    @Test
    public void locationStartsOnceGrantedAndAgainAfterAPause() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<CompassActivity> compass = open();
        CompassActivity activity = compass.get();
        // With location denied, the screen asks for it when it opens.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // 777 is the request code these tests use for location; 999 is used for the camera.
        activity.onRequestPermissionsResult(777, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertLocation(activity, 31.5204, 74.3587, "31°31'13\"", "N", "74°21'31\"", "E", "Lahore");

        compass.pause().resume();
        idle();
        // After a pause and resume the service's gpsListener, found by its field name, is
        // registered again.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().contains(ReflectionHelpers.getField(service, "gpsListener")));
    }

    @Test
    public void deniedPermissionsAreNotAskedAgainOnResume() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<CompassActivity> compass = open();
        CompassActivity activity = compass.get();
        // Both requests are answered with a denial.
        activity.onRequestPermissionsResult(999, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(777, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        compass.pause().resume();
        // The same request object means no new permission request was made on resume.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void gpsOffShowsTheGpsDialog() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CompassActivity activity = open().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GpsDisabled);
        // Enable closes the dialog and opens the location settings for a result.
        click(dialog.findViewById(R.id.enableGps));
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // Back from the settings with GPS still off: the dialog again, and Exit closes it.
        shadowOf(activity).receiveResult(settings, 0, null);
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof GpsDisabled);
        // Exit closes the dialog without opening anything.
        click(again.findViewById(R.id.exit));
        assertFalse(again.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void modesSetTheirDialsOverlaysCameraAndMap() {
        ActivityController<CompassActivity> compass = open();
        CompassActivity activity = compass.get();
        View picker = activity.findViewById(R.id.ll_compassModes);
        View overlay = activity.findViewById(R.id.dummyListener);
        FrameLayout cameraFrame = activity.findViewById(R.id.mySurfaceView);
        View mapContainer = activity.findViewById(R.id.mapContainer);
        View telescope = activity.findViewById(R.id.telescope);
        View lines = activity.findViewById(R.id.coordinate_lines);

        // The mode picker marks the current mode white and the others in the unselected colour.
        menu(activity, R.id.action_compass_mode);
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.white),
                ((TextView) activity.findViewById(R.id.default_mode)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.unselected_menu_item),
                ((TextView) activity.findViewById(R.id.night_mode)).getCurrentTextColor());
        // A tap on the overlay behind the picker hides both the picker and the overlay.
        click(overlay);
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());

        // Standard mode puts a CameraPreview in the camera frame and hides the coordinate lines.
        click(activity.findViewById(R.id.standard_mode));
        assertEquals(R.drawable.standard_compass, imageOf(activity.imageView));
        assertTrue(cameraFrame.getChildAt(0) instanceof CameraPreview);
        assertEquals(View.GONE, lines.getVisibility());
        CameraPreview preview = (CameraPreview) cameraFrame.getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        // The fake holder does not call its callbacks by itself, so the test calls surfaceCreated
        // to start the preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(CompassActivity.isSurfaceAlive);
        assertTrue(shadowOf(CompassActivity.mCam).isPreviewing());
        // Hidden, the screen lets the camera go; shown again, it opens it again.
        compass.pause();
        assertNull(CompassActivity.mCam);
        compass.resume();
        assertTrue(cameraFrame.getChildAt(0) instanceof CameraPreview);
        assertNotNull(CompassActivity.mCam);

        menu(activity, R.id.action_compass_mode);
        // The picker now marks standard as the current mode.
        assertEquals(activity.getResources().getColor(R.color.white),
                ((TextView) activity.findViewById(R.id.standard_mode)).getCurrentTextColor());
        click(activity.findViewById(R.id.night_mode));
        assertEquals(R.drawable.night_compass, imageOf(activity.imageView));
        // Night mode swaps both the dial and the top lines, and shows the lines.
        assertEquals(R.drawable.night_compass_top_lines, imageOf(activity.coordinate_lines));
        assertEquals(View.VISIBLE, lines.getVisibility());

        click(activity.findViewById(R.id.telescopic_mode));
        assertEquals(R.drawable.telescopic_compass, imageOf(activity.imageView));
        // Telescope mode shows the telescope overlay and hides the lines.
        assertEquals(View.VISIBLE, telescope.getVisibility());
        assertEquals(View.GONE, lines.getVisibility());

        click(activity.findViewById(R.id.map_mode));
        // Map mode removes the camera preview and shows the map in the normal map type, with its
        // own dial and lines.
        assertEquals(0, cameraFrame.getChildCount());
        assertEquals(View.VISIBLE, mapContainer.getVisibility());
        assertEquals(View.GONE, telescope.getVisibility());
        assertEquals(R.drawable.map_compass, imageOf(activity.imageView));
        assertEquals(R.drawable.map_compass_top_lines, imageOf(activity.coordinate_lines));
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, CompassActivity.mMap.getMapType());

        click(activity.findViewById(R.id.satellite_mode));
        // Satellite mode keeps the map and changes only its type.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, CompassActivity.mMap.getMapType());

        click(activity.findViewById(R.id.default_mode));
        // Default mode hides the map and the lines and returns to the white dial.
        assertEquals(View.GONE, mapContainer.getVisibility());
        assertEquals(View.GONE, lines.getVisibility());
        assertEquals(R.drawable.compass_white, imageOf(activity.imageView));
    }

    @Test
    public void settingsSwitchesFlipAndTheCompassFollowsThem() {
        ActivityController<CompassActivity> compass = open();
        CompassSettings settings = Robolectric.setupActivity(CompassSettings.class);
        // Five switches, each starting on and flipping to off on a tap.
        int[] switches = {R.id.sw_leveler, R.id.sw_latlng, R.id.sw_angle, R.id.sw_location, R.id.sw_emf};
        for (int id : switches) {
            assertEquals(R.drawable.switch_on, imageOf(settings.findViewById(id)));
            click(settings.findViewById(id));
            assertEquals(R.drawable.switch_off, imageOf(settings.findViewById(id)));
        }
        PrefManager prefs = new PrefManager(app);
        // Each switch is stored in PrefManager, so all five read false now.
        assertFalse(prefs.ShowLeveler() || prefs.ShowLatLng() || prefs.ShowAngles() || prefs.ShowLocation() || prefs.ShowEmf());

        // The compass reads the settings when it resumes, so it must pause and resume to pick up
        // the change.
        compass.pause().resume();
        CompassActivity activity = compass.get();
        // Hidden views stay in the layout as INVISIBLE rather than GONE.
        int[] hidden = {R.id.txt_latittude, R.id.txt_longitude, R.id.txt_latitudeValue, R.id.txt_longitudeValue,
                R.id.txtDegree, R.id.txt_direction, R.id.txt_location, R.id.txt_emf};
        for (int id : hidden) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }

        // Turning only the angle switch back on shows the degree text while the field strength
        // stays hidden.
        click(settings.findViewById(R.id.sw_angle));
        assertEquals(R.drawable.switch_on, imageOf(settings.findViewById(R.id.sw_angle)));
        compass.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtDegree).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txt_emf).getVisibility());

        noStoreApp();
        // When no app handles market: links, the first promo card opens its store page through an
        // http link.
        click(settings.findViewById(R.id.Ad1));
        assertEquals("http://play.google.com/store/apps/details?id=com.livestreetview.navigation.worldmap.tracker.gps.earthmaps.trafficalerts",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void themeSwatchStoresItsNumberAndTheDefaultDialShowsIt() {
        ActivityController<CompassActivity> compass = open();
        // Each row holds a swatch view, the number stored for it and the dial drawable the default
        // mode shows for that number.
        int[][] swatches = {{R.id.compassThemeWhite, 1, R.drawable.compass_white},
                {R.id.compassThemeBlack, 2, R.drawable.compass_black}, {R.id.compassThemeBlue, 3, R.drawable.compass_blue},
                {R.id.compassThemeCyan, 4, R.drawable.compass_cyan}, {R.id.compassThemeBrown, 5, R.drawable.compass_brown},
                {R.id.compassThemeGreen, 6, R.drawable.compass_green}};
        for (int[] swatch : swatches) {
            CompassThemes themes = Robolectric.setupActivity(CompassThemes.class);
            click(themes.findViewById(swatch[0]));
            // A tap on a swatch closes the themes screen.
            assertTrue(themes.isFinishing());
            assertEquals(swatch[1], new PrefManager(app).getSelectedTheme());
            // The dial picks up the stored theme when the compass resumes.
            compass.pause().resume();
            assertEquals(swatch[2], imageOf(compass.get().imageView));
        }
    }

    @Test
    public void menuOpensScreensStoreAndShareAndUpFinishes() {
        ActivityController<CompassActivity> compass = open();
        CompassActivity activity = compass.get();
        menu(activity, R.id.action_settings);
        assertEquals(CompassSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(activity, R.id.action_compass_themes);
        assertEquals(CompassThemes.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(activity, R.id.action_rate_us);
        // Rate and more-apps open market: links; share goes through a chooser whose text is the
        // same store link.
        assertEquals("market://details?id=com.cydevex.gps.navigation", shadowOf(activity).getNextStartedActivity().getDataString());
        menu(activity, R.id.action_more_apps);
        assertEquals("market://search?q=pub: sampledev", shadowOf(activity).getNextStartedActivity().getDataString());
        menu(activity, R.id.action_share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=com.cydevex.gps.navigation", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The home item finishes the activity.
        assertTrue(activity.isFinishing());
        compass.pause().stop().destroy();
        // Destroying the screen unbinds the same connection it bound the service with.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(activity.mConnection));
    }
}
