/*
 * Bound service that clients reach through MyBinder, which hands back this same instance so
 * activities call its methods directly. createSurfaceTexture opens the camera and builds the
 * FlashAction, and it needs mParentView set first. The compass sensor listener and both location
 * listeners write straight into CompassActivity's static views, map and marker, so those must
 * exist before registerCompassListener or registerLocationListener is called. Fused and GPS
 * updates both pass through showLocation, so the screen looks the same whichever source reports.
 */
package com.cydevex.gps.navigation.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.cydevex.gps.navigation.activities.CompassActivity;
import com.cydevex.gps.navigation.classes.FlashAction;
import com.cydevex.gps.navigation.classes.ReUsableMethods;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

/**
 * Bound service behind the torch and the compass. It holds the camera and its FlashAction, turns
 * the compass dial from the orientation sensor, and shows each location on the compass screen.
 */
public class FlashServiceForMotorola extends Service {

    /**
     * The frame that the torch screen hands over for the camera's preview surface.
     */
    public static FrameLayout mParentView;
    /**
     * Null until createSurfaceTexture opens a camera; it stays null when opening fails.
     */
    public FlashAction flashAction;
    Camera mCamera;
    SensorManager mSensorManager;
    LocationManager mLocationManager;
    /**
     * CompassActivityTest reads this field by its name through reflection, so renaming it breaks
     * those tests.
     */
    Geocoder mGeocoder;
    final IBinder mBinder = new MyBinder();
    /**
     * Eight compass points 45 degrees apart, clockwise from north, indexed by the rounded heading.
     */
    static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    public class MyBinder extends Binder {
        public FlashServiceForMotorola MyServiveInstance() {
            return FlashServiceForMotorola.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Opens the camera and gives it a preview surface inside mParentView, since some phones keep
     * the torch lit only with a live preview, then makes the FlashAction for that camera.
     */
    public void createSurfaceTexture() {
        // Camera.open throws a RuntimeException when the camera is in use or unavailable;
        // returning here leaves no new FlashAction and no preview.
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Log.d("FlashService", "Error while opening camera " + e);
            return;
        }
        // Camera.open returns null on a device without a back-facing camera.
        if (mCamera == null) {
            return;
        }
        // mParentView must be set before this call, both for this context and for the addView
        // below.
        SurfaceView preview = new SurfaceView(mParentView.getContext());
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    mCamera.setPreviewDisplay(holder);
                    mCamera.startPreview();
                } catch (IOException | RuntimeException e) {
                    Log.d("FlashService", "Error starting preview " + e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // Clearing the frame first keeps repeated calls from stacking previews.
        mParentView.removeAllViews();
        // A one-pixel square keeps the preview live while it is all but invisible.
        mParentView.addView(preview, new FrameLayout.LayoutParams(1, 1));
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        flashAction = new FlashAction(this, mCamera, mCamera.getParameters(), pref, pref.edit());
    }

    final SensorEventListener compassListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // The rounded azimuth can reach 360, which the modulo folds to 0: 359.6 rounds to
                // 360 and is shown as 0°.
                int heading = Math.round(event.values[0]) % 360;
                // Turning the dial against the heading keeps its north toward north; each event
                // starts a 210 ms rotation.
                CompassActivity.imageView.animate().rotation(-heading).setDuration(210);
                CompassActivity.degree.setText(heading + "°");
                // Dividing by 45 and rounding picks the nearest point. 95 gives 2.11, so 2, "E";
                // 225 gives 5, "SW". 340 gives 7.56, which rounds to 8 and the modulo turns back
                // into 0, "N".
                CompassActivity.direction.setText(DIRECTIONS[Math.round(heading / 45f) % 8]);
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                // Field strength is the length of the three-axis reading; 30, 40 and 0 give 50 μT.
                double strength = Math.sqrt(event.values[0] * event.values[0]
                        + event.values[1] * event.values[1] + event.values[2] * event.values[2]);
                CompassActivity.emf.setText(Math.round(strength) + " μT");
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void registerCompassListener() {
        // The orientation sensor runs at game rate for a smooth dial. The magnetic readout needs
        // only the normal rate and is skipped on devices without that sensor.
        mSensorManager.registerListener(compassListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        Sensor magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (magnetic != null) {
            mSensorManager.registerListener(compassListener, magnetic, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void UnregisterCompassListener() {
        // Both sensors share this listener, so one call stops both.
        mSensorManager.unregisterListener(compassListener);
    }

    /**
     * Fused location updates that CompassActivity requests for this service.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }
    };

    /**
     * The service's own GPS updates, handled the same way.
     */
    final android.location.LocationListener gpsListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }
    };

    public void registerLocationListener() {
        // Asks for at most one update a second, with a 0 m minimum distance so updates keep coming
        // while the phone stands still.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener);
    }

    public void unRegisterLocationListener() {
        // Removes only the GPS listener; the fused locationListener is not touched here.
        mLocationManager.removeUpdates(gpsListener);
    }

    /**
     * Shows the location in degrees, minutes and seconds with its hemisphere letters, its address
     * when the Geocoder finds one, and puts the marker there once the map is ready.
     */
    void showLocation(Location location) {
        double latitude = location.getLatitude(), longitude = location.getLongitude();
        // convert returns the latitude text first and the longitude text second.
        String[] latLng = new ReUsableMethods(this).convert(latitude, longitude);
        CompassActivity.txt_latitudeValue.setText(latLng[0]);
        CompassActivity.txt_longitudeValue.setText(latLng[1]);
        // convert drops the signs, so the letters carry the hemisphere.
        CompassActivity.txtSN.setText(latitude < 0 ? "S" : "N");
        CompassActivity.txtWE.setText(longitude < 0 ? "W" : "E");
        try {
            // getFromLocation blocks the calling thread while it looks the address up. When
            // nothing is found or it throws IOException, the previous address text stays on
            // screen.
            List<Address> addresses = mGeocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                CompassActivity.txt_location.setText(addresses.get(0).getAddressLine(0));
            }
        } catch (IOException e) {
            Log.d("FlashService", "No address " + e);
        }
        // mMap stays null until the map is ready; locations before then fill only the text views.
        if (CompassActivity.mMap != null) {
            LatLng position = new LatLng(latitude, longitude);
            // The first location after the map is ready adds the marker; later ones move it.
            if (CompassActivity.myMarker == null) {
                CompassActivity.myMarker = CompassActivity.mMap.addMarker(new MarkerOptions().position(position));
            } else {
                CompassActivity.myMarker.setPosition(position);
            }
            // Each update recentres the map at zoom 15.
            CompassActivity.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
        }
    }
}
