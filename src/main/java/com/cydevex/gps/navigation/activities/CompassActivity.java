/*
 * Runs a compass screen that shows a dial, optional latitude, longitude, angle, location and EMF
 * text, and six display modes: a themed dial, three camera-backed modes (standard, night,
 * telescope), a map and a satellite map. Sensor and location work is handed to a started and bound
 * FlashServiceForMotorola, which is bound in onResume once camera permission holds; the activity
 * then tells it when to listen to the compass and feeds it fused location updates through its
 * locationListener. Two asynchronous paths must meet before updates start: onMapReady builds and
 * connects the GoogleApiClient, and the service connection sets mServer, so whichever of
 * onConnected or onServiceConnected runs last requests the updates. The chosen mode is kept in
 * current_mode, which onResume reads to reopen the camera or refresh the dial. The map, marker and
 * most views are public static fields, reachable from outside without an instance of this screen.
 */
package com.cydevex.gps.navigation.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydevex.gps.navigation.Dialogs.CaliberationDialog;
import com.cydevex.gps.navigation.Dialogs.CompassSensorNotPresent;
import com.cydevex.gps.navigation.Dialogs.GpsDisabled;
import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.SharedPreferences.PrefManager;
import com.cydevex.gps.navigation.classes.InterstitialAdLoader;
import com.cydevex.gps.navigation.classes.ReUsableMethods;
import com.cydevex.gps.navigation.interfaces.GpsEnableRequestListener;
import com.cydevex.gps.navigation.services.CameraPreview;
import com.cydevex.gps.navigation.services.FlashServiceForMotorola;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import io.fabric.sdk.android.Fabric;

import java.util.List;

/**
 * Implements map-ready, Play services connection and click callbacks so that the map fragment, the
 * client builder and every mode label can be handed this instance directly.
 */
public class CompassActivity extends AppCompatActivity implements  OnMapReadyCallback,

        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener
{
    /**
     * Filled in onCreateOptionsMenu and null until the menu is inflated; actionCompassThemes is
     * hidden by every mode except default_mode, which shows it again.
     */
    MenuItem actionCaliberation,actionCompassMode,actionCompassThemes,actionLock;
    Toolbar toolbar;
    LinearLayout ll_compassModes;
    /**
     * The six labels inside the ll_compassModes popup; onClick tells them apart by view id.
     */
    TextView default_mode,standard_mode,night_mode, telescopic_mode, map_mode, satellite_mode;
    /**
     * mBounded turns true in onServiceConnected and guards calls on mServer; listenerRegistered
     * records that the compass listener is expected to be on, so pause and the lock item know
     * whether to unregister it.
     */
    boolean mBounded,listenerRegistered;
    /**
     * Set when the user denies a permission, so that the dialog's own pause and resume don't ask
     * again; a new screen asks again.
     */
    boolean cameraPermissionDenied,locationPermissionDenied;
    /**
     * Built in onResume and reused by onRequestPermissionsResult to bind the service after camera
     * permission is granted.
     */
    Intent intent;

    /*Camera variables*/
    public  static Camera mCam=null;
    FrameLayout myCamPreview,telescopeMask ;
    InterstitialAdLoader interstitialAdLoader;

    /**
     * The three request codes only need to differ from each other; the permission callback and
     * onActivityResult compare against them to route results.
     */
    int MY_PERMISSIONS_REQUEST_ACCESS_LOCATION=777;
    int Camera_permission_request_code=999;
    int GPS_ENABLE_REQUEST=888;

    /*Map variables*/
    public static GoogleMap mMap;
    public static Marker myMarker;
    public static SupportMapFragment mapFragment;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    public static TextView txt_latitude,txt_latitudeValue,txt_longitude,txt_longitudeValue,txt_location;
    public static TextView direction,degree,emf,txtSN,txtWE;
    public static ImageView imageView, coordinate_lines;
    /**
     * Read by onClick when a camera mode is chosen: when true the mode switch only swaps images,
     * when false StartCameraPreview is called to open the camera first.
     */
    public static boolean isSurfaceAlive=false;
    int mode_counter=0;
    /**
     * Toggled by the lock item; while true, onResume and onServiceConnected skip registering the
     * compass listener so the dial stays still.
     */
    boolean compass_locked=false;
    /**
     * Holds one of "default_mode", "standard_mode", "night_mode", "telescope_mode", "map_mode" or
     * "satellite_mode"; the telescope value differs from its view id telescopic_mode, so both
     * spellings must be kept as they are.
     */
    public String current_mode="default_mode";
    /**
     * mapContainer holds the map shown in map and satellite modes; dummyListener is a clickable
     * layer shown with the mode popup so a tap outside the popup closes it.
     */
    FrameLayout mapContainer,dummyListener;

    /*Bound service variables*/
    FlashServiceForMotorola mServer;

    public PrefManager prefManager;
    CompassSensorNotPresent compassSensorNotPresentDialog;
    public Activity activity=this;
    /**
     * Set by the sensor scan in onCreate; at most one of the two becomes true, and the orientation
     * sensor wins when both exist.
     */
    boolean deviceHasmagneticSensor=false;
    boolean deviceHasCompassSensor=false;
    LocationManager locman;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout is set so failures during view setup are
        // also reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_compass);

        prefManager=new PrefManager(this);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        locman=(LocationManager)getSystemService(LOCATION_SERVICE);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady, which is also where the location client gets built.
        mapFragment.getMapAsync(this);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        degree=findViewById(R.id.txtDegree);
        // Placeholder heading shown until the service writes a real reading.
        degree.setText("180°");
        imageView = findViewById(R.id.imgCompass);
        coordinate_lines = findViewById(R.id.coordinate_lines);
        emf = findViewById(R.id.txt_emf);
        txt_latitude = findViewById(R.id.txt_latittude);
        txt_longitude = findViewById(R.id.txt_longitude);
        txt_location = findViewById(R.id.txt_location);
        direction=findViewById(R.id.txt_direction);
        txtSN=findViewById(R.id.txtSN);
        txtWE=findViewById(R.id.txtWE);
        txt_latitudeValue = findViewById(R.id.txt_latitudeValue);
        txt_longitudeValue = findViewById(R.id.txt_longitudeValue);
        default_mode = findViewById(R.id.default_mode);
        standard_mode = findViewById(R.id.standard_mode);
        night_mode = findViewById(R.id.night_mode);
        telescopic_mode = findViewById(R.id.telescopic_mode);
        map_mode = findViewById(R.id.map_mode);
        satellite_mode = findViewById(R.id.satellite_mode);
        myCamPreview = findViewById(R.id.mySurfaceView);
        telescopeMask = findViewById(R.id.telescope);
        mapContainer = findViewById(R.id.mapContainer);
        mapContainer = findViewById(R.id.mapContainer);
        dummyListener = findViewById(R.id.dummyListener);
        ll_compassModes = findViewById(R.id.ll_compassModes);
        default_mode.setOnClickListener(this);
        standard_mode.setOnClickListener(this);
        night_mode.setOnClickListener(this);
        telescopic_mode.setOnClickListener(this);
        map_mode.setOnClickListener(this);
        satellite_mode.setOnClickListener(this);
        dummyListener.setOnClickListener(this);
        SensorManager mSensorManager=(SensorManager) getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> deviceSensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);

        // The test inside does not depend on i, so the first pass decides: it breaks once an
        // orientation or magnetic sensor exists, and on a device with an empty sensor list neither
        // flag is set.
        for(int i=0;i<deviceSensors.size();i++)
        {
            if(mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)!=null)
            {
                deviceHasCompassSensor=true;
                break;
            }
            else if(mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)!=null)
            {
                deviceHasmagneticSensor=true;
                break;
            }

        }
        try
        {
            // The calibration dialog shows on entry only when MainActivity.flag is set and an
            // orientation sensor exists; clearing the flag keeps it from appearing again on the
            // next entry, and a NullPointerException in this block is swallowed so the screen
            // still opens.
            if(MainActivity.flag==true&&deviceHasCompassSensor==true&&!isFinishing())
            {
                CaliberationDialog caliberationDialog= new CaliberationDialog(CompassActivity.this);
                caliberationDialog.show();
                MainActivity.flag=false;
            }
        }
        catch (NullPointerException ex)
        {

        }
        // Loading an interstitial now lets later calls to showInterstitialIfLoaded, on back or a
        // mode switch, find one ready.
        interstitialAdLoader=new InterstitialAdLoader(this);

        interstitialAdLoader.LoadInterstitialAds();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // The four items are cached so the lock icon and the themes item can be changed later from
        // outside this callback.
        getMenuInflater().inflate(R.menu.compass_menu, menu);
        actionCompassMode = menu.findItem(R.id.action_compass_mode);
        actionCaliberation = menu.findItem(R.id.action_caliberation);
        actionCompassThemes = menu.findItem(R.id.action_compass_themes);
        actionLock = menu.findItem(R.id.action_lock);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Opening the overflow menu hides the mode popup so the two never show at once.
        ll_compassModes.setVisibility(View.GONE);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every item closes the popup first; action_compass_mode below opens it again after
        // marking the current mode.
        ll_compassModes.setVisibility(View.GONE);
        switch(item.getItemId())
        {
            case R.id.action_settings:
                Intent intent =new Intent(CompassActivity.this,CompassSettings.class);
                startActivity(intent);
                break;
            case R.id.action_compass_themes:
                Intent compassIntent= new Intent(CompassActivity.this, CompassThemes.class);
                startActivity(compassIntent);
                break;

            case android.R.id.home:
                finish();
                break;
            case R.id.action_more_apps :new ReUsableMethods(this).MoreApps();
                break;
            case R.id.action_rate_us  :new ReUsableMethods(this).RateUs();
                break;
            case R.id.action_share_app:new ReUsableMethods(this).ShareAppLink();
                break;
            case R.id.action_caliberation:
                if (!isFinishing())
                {
                    final CaliberationDialog caliberationDialog= new CaliberationDialog(CompassActivity.this);
                    caliberationDialog.show();
                }
                break;
            case R.id.action_lock:
                // Locking unregisters the compass listener only when bound and registered;
                // unlocking registers it again only when bound and an orientation sensor exists,
                // so a device with just a magnetic sensor keeps listenerRegistered false.
                if (compass_locked==false) {
                    if(mBounded&&listenerRegistered){
                        mServer.UnregisterCompassListener();
                    }
                    // The icon swaps to unlock_icon while locked and back to ic_lock_icon when
                    // unlocked, so it always shows the action the next tap performs.
                    item.setIcon(R.drawable.unlock_icon);
                    compass_locked = true;
                } else {
                    if(mBounded){
                        if(deviceHasCompassSensor)
                        {
                            mServer.registerCompassListener();
                            listenerRegistered=true;
                        }
                        else {
                            listenerRegistered=false;
                        }

                    }
                    item.setIcon(R.drawable.ic_lock_icon);
                    compass_locked = false;
                }
                break;
//Change compass mode
            case R.id.action_compass_mode:
                // All six labels are first reset to the unselected colour and background, then the
                // one matching current_mode is highlighted in white; skipping the reset would
                // leave an earlier mode highlighted too.
                default_mode.setTextColor(getResources().getColor(R.color.unselected_menu_item));
                standard_mode.setTextColor(getResources().getColor(R.color.unselected_menu_item));
                night_mode.setTextColor(getResources().getColor(R.color.unselected_menu_item));
                telescopic_mode.setTextColor(getResources().getColor(R.color.unselected_menu_item));
                map_mode.setTextColor(getResources().getColor(R.color.unselected_menu_item));
                satellite_mode.setTextColor(getResources().getColor(R.color.unselected_menu_item));

                default_mode.setBackground(getResources().getDrawable(R.drawable.mode_menu_item_background));
                standard_mode.setBackground(getResources().getDrawable(R.drawable.mode_menu_item_background));
                night_mode.setBackground(getResources().getDrawable(R.drawable.mode_menu_item_background));
                telescopic_mode.setBackground(getResources().getDrawable(R.drawable.mode_menu_item_background));
                map_mode.setBackground(getResources().getDrawable(R.drawable.mode_menu_item_background));
                satellite_mode.setBackground(getResources().getDrawable(R.drawable.mode_menu_item_background));

                if(current_mode=="default_mode"){
                    default_mode.setBackground( getResources().getDrawable(R.drawable.selected_menu_item));
                    default_mode.setTextColor(getResources().getColor(R.color.white));
                }else if (current_mode=="standard_mode") {
                    standard_mode.setBackground( getResources().getDrawable(R.drawable.selected_menu_item));
                    standard_mode.setTextColor(getResources().getColor(R.color.white));
                }else if (current_mode=="night_mode") {
                    night_mode.setBackground( getResources().getDrawable(R.drawable.selected_menu_item));
                    night_mode.setTextColor(getResources().getColor(R.color.white));
                }else if (current_mode=="telescope_mode") {
                    telescopic_mode.setBackground( getResources().getDrawable(R.drawable.selected_menu_item));
                    telescopic_mode.setTextColor(getResources().getColor(R.color.white));
                }else if (current_mode=="map_mode") {
                    map_mode.setBackground( getResources().getDrawable(R.drawable.selected_menu_item));
                    map_mode.setTextColor(getResources().getColor(R.color.white));
                }else if (current_mode=="satellite_mode") {
                    satellite_mode.setBackground( getResources().getDrawable(R.drawable.selected_menu_item));
                    satellite_mode.setTextColor(getResources().getColor(R.color.white));
                }

                ll_compassModes.setVisibility(View.VISIBLE);

                // Shown with the popup so a tap anywhere else reaches onClick's dummyListener case
                // and closes both.
                dummyListener.setVisibility(View.VISIBLE);

                break;

            }

            // True is returned for every id, including unknown ones, so no item falls through to
            // the superclass.
            return true;
    }
    /*Activity lifecycle*/
    @Override
    protected void onResume()
    {
        super.onResume();
        // On Android M and later the service is bound only after camera permission is granted,
        // either here or in onRequestPermissionsResult; older versions grant permissions at
        // install, so they bind straight away.
        intent=new Intent(this, FlashServiceForMotorola.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                if (!cameraPermissionDenied)
                    requestPermissions(new String[]{Manifest.permission.CAMERA},Camera_permission_request_code);
            }
            else {

                // A running service is only bound; otherwise it is started before binding, so it
                // stays alive as a started service when this screen unbinds.
                if (new ReUsableMethods(this).isMyServiceRunning(FlashServiceForMotorola.class))
                    bindService(intent,mConnection, Context.BIND_AUTO_CREATE);
                else {
                    startService(intent);
                    bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                }
            }
        }
        else
        { if (new ReUsableMethods(this).isMyServiceRunning(FlashServiceForMotorola.class))
        {
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        }
        else
        {
            startService(intent);
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }

        }
        // Visibility preferences are applied on every resume because the settings screen opened
        // from the menu can change them while this screen is paused.
        setUserSettings();
        // The dial image is refreshed only in default mode, since the other modes use their own
        // fixed images and the theme screen may have changed the choice.
        if(current_mode.equalsIgnoreCase("default_mode"))
            setSelectedCompass();
        // onPause let the camera go, so a camera mode opens it again.
        if(current_mode.equals("standard_mode")||current_mode.equals("night_mode")||current_mode.equals("telescope_mode"))
            StartCameraPreview();

        // Only fine location is requested; if either fine or coarse is already granted and the
        // service is bound, the compass listener and location updates started before the pause are
        // restored.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            if(!locationPermissionDenied)
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},MY_PERMISSIONS_REQUEST_ACCESS_LOCATION);
        }
        else if(mBounded){
            if(deviceHasCompassSensor){
                // A locked dial stays where it is until it is unlocked.
                if(!compass_locked)
                    mServer.registerCompassListener();
                listenerRegistered=true;
            }
            else {
                listenerRegistered=false;
            }
            // Updates need a client that exists, is connected and has fine permission; on a first
            // resume the binding is usually not done yet, and onServiceConnected starts them
            // instead.
            if(mGoogleApiClient!=null&&ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED&&mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,mServer.locationListener);
                mServer.registerLocationListener();
            }

        }
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        // Undoes what onResume set up, in the same order: compass listener, the service's location
        // listener, then the fused updates, which can only be removed from a connected client.
        if(mBounded)
        {
            if(listenerRegistered){
                mServer.UnregisterCompassListener();
            }
            if(mServer!=null){
                mServer.unRegisterLocationListener();
            }
            if(mGoogleApiClient!=null&&mGoogleApiClient.isConnected())
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mServer.locationListener);
        }
        // The camera is let go while the screen is hidden, so other apps can open it.
        myCamPreview.removeAllViews();
        // Releasing the camera and setting the field to null makes StartCameraPreview open it
        // again on the next resume.
        if(mCam!=null){
            mCam.release();
            mCam=null;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back has unbound already; leaving by up or a rotation releases the binding here.
        if(mBounded)
        {
            try {
                // unbindService throws IllegalArgumentException for a connection that is no longer
                // registered, which this catch absorbs.
                unbindService(mConnection);
            }catch (IllegalArgumentException ex){}
        }
    }
    @Override
    public void onBackPressed()
    {
        // Resetting the mode means a new visit starts on the plain dial.
        if(current_mode!="default_mode"){
            current_mode="default_mode";
        }
        // Location, binding and camera are dropped before super finishes the activity; any
        // exception here is ignored so going back always proceeds.
        if(mBounded)
        {
            try {
                if(mServer!=null){
                    mServer.unRegisterLocationListener();
                }
                unbindService(mConnection);

                myCamPreview.removeAllViews();
                if(mCam!=null){
                    mCam.release();
                    mCam=null;
                    Log.d("is_null",""+mCam);
                }
            }catch (Exception ex){}
        }
        super.onBackPressed();
        // The interstitial is offered after finishing starts, so it appears over the screen being
        // left.
        interstitialAdLoader.showInterstitialIfLoaded();
    }
    /*Activity lifecycle....................................*/

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // grantResults is empty when the request was interrupted, so the length checks keep such a
        // result from being read as a denial or a grant.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==MY_PERMISSIONS_REQUEST_ACCESS_LOCATION&&grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED)
        {
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            else {
                    // The client is built in onMapReady only if the permission was already there;
                    // once connected it starts the updates.
                    if(mGoogleApiClient==null)
                        buildGoogleApiClient();
                    else if(mBounded)
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,mServer.locationListener);

            }
        }
        else if(requestCode==MY_PERMISSIONS_REQUEST_ACCESS_LOCATION&&grantResults.length>0)
            locationPermissionDenied=true;
        // A camera grant finishes the binding that onResume held back, using the same
        // start-or-bind rule.
        if (requestCode == Camera_permission_request_code && grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (new ReUsableMethods(this).isMyServiceRunning(FlashServiceForMotorola.class))
                bindService(intent,mConnection, Context.BIND_AUTO_CREATE);
            else {
                startService(intent);
                bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
        }
        else if (requestCode == Camera_permission_request_code && grantResults.length>0)
            cameraPermissionDenied=true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // resultCode is ignored for the settings screen; GPS state is read directly, and while it
        // is still off the GpsDisabled dialog shows again and can reopen settings with the same
        // request code.
        if(requestCode==GPS_ENABLE_REQUEST){
            if(!locman.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                if (!isFinishing())
                {
                    final GpsDisabled gpsDisabled=new GpsDisabled(this);
                    gpsDisabled.setGpsEnableRequestListener(new GpsEnableRequestListener() {
                        @Override
                        public void onEnableRequest() {
                            gpsDisabled.dismiss();
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_ENABLE_REQUEST);

                        }

                        @Override
                        public void onDismiss() {
                            gpsDisabled.dismiss();

                        }
                    });
                    gpsDisabled.show();
                }
            }
            else {
                // With no location permission nothing happens here; with permission, updates start
                // only once the service is bound.
                if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {

                }
                else if(mBounded) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,mServer.locationListener);
                }
            }

        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Opens the back camera if none is open and places a new CameraPreview sized to the frame's
     * current width and height, which are both 0 if called before layout.
     */
    public void StartCameraPreview() {
        if(mCam==null){
            try{
                // An exception from open is only logged; the next block then builds the preview
                // with whatever mCam holds, and any failure there leaves the frame as it was.
                mCam=Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            }catch(Exception ex) {
                Log.d("whyIsnot_null", "Error while opening camera" + ex);
            }
            try {
                myCamPreview.removeAllViews();
                cameraPreview = new CameraPreview(CompassActivity.this, mCam, myCamPreview.getWidth(), myCamPreview.getHeight());
                myCamPreview.setVisibility(View.VISIBLE);
                myCamPreview.addView(cameraPreview);
            }catch (Exception e){

            }
        }else {
            // With the camera already open, a new preview is added to the frame without clearing
            // its existing children.
            cameraPreview = new CameraPreview(CompassActivity.this, mCam, myCamPreview.getWidth(), myCamPreview.getHeight());
            myCamPreview.setVisibility(View.VISIBLE);
            myCamPreview.addView(cameraPreview);
        }

    }
    /*Service Connection*/
    CameraPreview cameraPreview;
    /**
     * Binding is asynchronous, so everything that needs mServer is repeated here for the case
     * where onResume ran before the binding completed.
     */
    ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            // The platform calls this only when the service's process goes away unexpectedly, not
            // on unbindService.
            Toast.makeText(CompassActivity.this, "break", Toast.LENGTH_SHORT).show();
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            mBounded = true;
            Log.d("sevice_binded", ""+mBounded);
            FlashServiceForMotorola.MyBinder mLocalBinder = (FlashServiceForMotorola.MyBinder) service;
            mServer = mLocalBinder.MyServiveInstance();
            // Without an orientation sensor the CompassSensorNotPresent dialog is shown, even on a
            // device where the scan found a magnetic sensor.
            if(deviceHasCompassSensor){
                if(!compass_locked)
                    mServer.registerCompassListener();
                listenerRegistered=true;
            }
            else {
                new CompassSensorNotPresent(CompassActivity.this).show();
                listenerRegistered=false;
            }
            // Updates start here only if the client connected first; otherwise onConnected starts
            // them.
            if(ContextCompat.checkSelfPermission(CompassActivity.this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED&&mGoogleApiClient!=null&&mGoogleApiClient.isConnected())
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,mServer.locationListener);

        }

    };

    /**
     * Maps the saved theme index to a dial image: 0 and 1 both give compass_white, 2 to 6 give
     * black, blue, cyan, brown and green, and any other value leaves the current image in place.
     */
    public void  setSelectedCompass()
    {
        switch (new PrefManager(this).getSelectedTheme())
        {
            case 0:  imageView.setImageResource(R.drawable.compass_white); break;
            case 1:  imageView.setImageResource(R.drawable.compass_white); break;
            case 2:  imageView.setImageResource(R.drawable.compass_black); break;
            case 3:  imageView.setImageResource(R.drawable.compass_blue); break;
            case 4:  imageView.setImageResource(R.drawable.compass_cyan); break;
            case 5:  imageView.setImageResource(R.drawable.compass_brown); break;
            case 6:  imageView.setImageResource(R.drawable.compass_green); break;

        }
    }
    /* Helpful Methods*/
    public Activity returnActivity(){
        // Returns this activity for callers holding only an inner or anonymous instance.
        return this;
    }
    /*GOOGLE MAP*/
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The request is built on both paths with a 1000 ms interval and balanced power priority,
        // so mLocationRequest exists even while GPS is off and can be used after the settings
        // screen returns.
        if(!locman.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            mLocationRequest=new LocationRequest();
            mLocationRequest.setInterval(1000);
            mLocationRequest.setFastestInterval(1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            if (!isFinishing())
            {
                // The dialog's enable action opens location settings with GPS_ENABLE_REQUEST, so
                // the answer comes back through onActivityResult.
                final GpsDisabled gpsDisabled=new GpsDisabled(this);
                gpsDisabled.setGpsEnableRequestListener(new GpsEnableRequestListener() {
                    @Override
                    public void onEnableRequest() {
                        gpsDisabled.dismiss();
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_ENABLE_REQUEST);

                    }

                    @Override
                    public void onDismiss() {
                        gpsDisabled.dismiss();

                    }
                });
                gpsDisabled.show();
            }
        }
        else{

            mLocationRequest=new LocationRequest();
            mLocationRequest.setInterval(1000);
            mLocationRequest.setFastestInterval(1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // The returned last location is not used; updates reach the service through its
                // locationListener once bound, and onServiceConnected covers the case where the
                // binding is not done yet.
                LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if(mBounded){
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,mServer.locationListener);
                    mServer.registerLocationListener();
                }
            }
        }



    }
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // The map is kept static with the marker so code outside this instance can reach it.
        mMap=googleMap;
        // A marker left from an earlier compass screen belongs to that screen's map.
        myMarker=null;
        mMap.setIndoorEnabled(true);
        // Normal map type is the starting state; the satellite mode switches it later.
        if(mMap!=null)
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // On M and later the client is built only with fine permission already granted; otherwise
        // onRequestPermissionsResult builds it after the grant, and older versions always build it
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                buildGoogleApiClient();

        }
        else
        {
            buildGoogleApiClient();
        }

    }
    /**
     * connect is asynchronous, and onConnected or onConnectionFailed reports the outcome; the
     * fields set in onConnected are only ready after that callback.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }
    /**
     * Hidden items use INVISIBLE rather than GONE, so they keep their space and the rest of the
     * layout does not shift when a preference changes.
     */
    private void setUserSettings()
    {
        if (prefManager!=null){
            if (prefManager.ShowLatLng())
            {
                txt_latitude.setVisibility(View.VISIBLE);
                txt_longitude.setVisibility(View.VISIBLE);
                txt_latitudeValue.setVisibility(View.VISIBLE);
                txt_longitudeValue.setVisibility(View.VISIBLE);

            }
            else
            {
                txt_latitude.setVisibility(View.INVISIBLE);
                txt_longitude.setVisibility(View.INVISIBLE);
                txt_latitudeValue.setVisibility(View.INVISIBLE);
                txt_longitudeValue.setVisibility(View.INVISIBLE);

            }
            if (prefManager.ShowAngles())
            {
                degree.setVisibility(View.VISIBLE);
                direction.setVisibility(View.VISIBLE);
            }
            else
            {
                degree.setVisibility(View.INVISIBLE);
                direction.setVisibility(View.INVISIBLE);
            }
            if (prefManager.ShowLocation()) txt_location.setVisibility(View.VISIBLE);

            else txt_location.setVisibility(View.INVISIBLE);
            if (prefManager.ShowEmf()) emf.setVisibility(View.VISIBLE);
            else emf.setVisibility(View.INVISIBLE);
        }
    }
    /* OnClicks*/
    @Override
    public void onClick(View view)
    {
        // Each mode case closes the popup and does nothing else when that mode is already current;
        // most cases also show a loaded interstitial and start loading the next one before
        // switching.
        switch (view.getId())
        {
            case R.id.dummyListener:
                ll_compassModes.setVisibility(View.GONE);
                dummyListener.setVisibility(View.GONE);
                break;
            case R.id.default_mode:
                interstitialAdLoader.showInterstitialIfLoaded();
                interstitialAdLoader.LoadInterstitialAds();
                ll_compassModes.setVisibility(View.GONE);
                // Returning to the dial removes any camera preview when a surface exists, shows
                // the themes item again and applies the saved theme.
                if(current_mode.equalsIgnoreCase("default_mode")){

                }else {
                    current_mode="default_mode";
                    if (isSurfaceAlive){
                        myCamPreview.removeAllViews();
                        Log.d("is_null",""+mCam);
                    }
                    actionCompassThemes.setVisible(true);
                    telescopeMask.setVisibility(View.GONE);
                    setSelectedCompass();
                    coordinate_lines.setVisibility(View.GONE);
                    mapContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.standard_mode:
                interstitialAdLoader.showInterstitialIfLoaded();
                interstitialAdLoader.LoadInterstitialAds();
                ll_compassModes.setVisibility(View.GONE);
                // When a preview already exists only the images change; otherwise the camera is
                // opened first, and in both cases the service's location listener is stopped
                // because camera modes show no map.
                if(current_mode.equalsIgnoreCase("standard_mode")){

                }else {
                    current_mode="standard_mode";
                    if (isSurfaceAlive) {
                        Log.d("is_null",""+mCam);
                        if (mServer != null) {
                            mServer.unRegisterLocationListener();
                        }
                        mapContainer.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.standard_compass);
                        actionCompassThemes.setVisible(false);
                        telescopeMask.setVisibility(View.GONE);
                        coordinate_lines.setVisibility(View.GONE);

                    }
                    else
                    {
                        mapContainer.setVisibility(View.GONE);
                        if (mServer != null)
                        {
                            mServer.unRegisterLocationListener();
                        }
                        StartCameraPreview();
                        Log.d("is_null",""+mCam);


                        imageView.setImageResource(R.drawable.standard_compass);
                        actionCompassThemes.setVisible(false);
                        telescopeMask.setVisibility(View.GONE);
                        coordinate_lines.setVisibility(View.GONE);



                    }

                }
                break;
            case R.id.night_mode:
                interstitialAdLoader.showInterstitialIfLoaded();
                interstitialAdLoader.LoadInterstitialAds();
                ll_compassModes.setVisibility(View.GONE);

                // Same two paths as standard mode, plus the overlay lines set to the night
                // top-lines image.
                if(current_mode.equalsIgnoreCase("night_mode")){


                }else {
                    current_mode="night_mode";

                    if (isSurfaceAlive) {
                        mapContainer.setVisibility(View.GONE);
                        if (mServer != null) {
                            if(mServer!=null)
                                mServer.unRegisterLocationListener();
                        }

                        Log.d("is_null",""+mCam);

                        imageView.setImageResource(R.drawable.night_compass);
                        actionCompassThemes.setVisible(false);
                        telescopeMask.setVisibility(View.GONE);
                        coordinate_lines.setVisibility(View.VISIBLE);
                        coordinate_lines.setImageResource(R.drawable.night_compass_top_lines);
                    }
                    else
                    {
                        mapContainer.setVisibility(View.GONE);
                        if (mServer != null)
                        {
                            mServer.unRegisterLocationListener();
                        }
                        StartCameraPreview();
                        Log.d("is_null",""+mCam);

                        imageView.setImageResource(R.drawable.night_compass);
                        actionCompassThemes.setVisible(false);
                        telescopeMask.setVisibility(View.GONE);
                        coordinate_lines.setVisibility(View.VISIBLE);
                        coordinate_lines.setImageResource(R.drawable.night_compass_top_lines);
                    }
                }
                break;
            case R.id.telescopic_mode:
                ll_compassModes.setVisibility(View.GONE);
                // Same camera rule as the other camera modes, with the telescope mask shown and
                // the overlay lines hidden; here the interstitial is offered after the switch
                // instead of before.
                if(current_mode.equalsIgnoreCase("telescope_mode")){

                }else {
                    current_mode="telescope_mode";
                    if (isSurfaceAlive)
                    {
                        mapContainer.setVisibility(View.GONE);
                        if (mServer != null)
                        {
                            mServer.unRegisterLocationListener();
                        }
                        Log.d("is_null",""+mCam);

                        imageView.setImageResource(R.drawable.telescopic_compass);
                        actionCompassThemes.setVisible(false);
                        telescopeMask.setVisibility(View.VISIBLE);
                        coordinate_lines.setVisibility(View.GONE);
                    }
                    else
                        {
                            mapContainer.setVisibility(View.GONE);
                            if (mServer != null)
                            {
                                mServer.unRegisterLocationListener();
                            }
                            Log.d("is_null",""+mCam);
                            StartCameraPreview();

                            imageView.setImageResource(R.drawable.telescopic_compass);
                            actionCompassThemes.setVisible(false);
                            telescopeMask.setVisibility(View.VISIBLE);
                            coordinate_lines.setVisibility(View.GONE);
                    }
                }
                interstitialAdLoader.showInterstitialIfLoaded();
                interstitialAdLoader.LoadInterstitialAds();
                break;
            case R.id.map_mode:
                interstitialAdLoader.showInterstitialIfLoaded();
                interstitialAdLoader.LoadInterstitialAds();
                ll_compassModes.setVisibility(View.GONE);

                // Shows the map in normal type under the map dial and top lines, removing camera
                // views when a surface exists; the location listener stopped by camera modes is
                // not started again here.
                if(current_mode.equalsIgnoreCase("map_mode")){

                }else {
                    current_mode="map_mode";
                    if (isSurfaceAlive) {
                        myCamPreview.removeAllViews();
                        Log.d("is_null",""+mCam);
                        if(mMap!=null){
                            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        mapContainer.setVisibility(View.VISIBLE);
                        telescopeMask.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.map_compass);
                        actionCompassThemes.setVisible(false);
                        coordinate_lines.setVisibility(View.VISIBLE);
                        coordinate_lines.setImageResource(R.drawable.map_compass_top_lines);
                    }

                    else
                    {
                        if (mMap != null)
                        {
                            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        mapContainer.setVisibility(View.VISIBLE);
                        telescopeMask.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.map_compass);
                        actionCompassThemes.setVisible(false);
                        coordinate_lines.setVisibility(View.VISIBLE);
                        coordinate_lines.setImageResource(R.drawable.map_compass_top_lines);
                    }

                }
                break;
            case R.id.satellite_mode:
                interstitialAdLoader.showInterstitialIfLoaded();
                interstitialAdLoader.LoadInterstitialAds();
                ll_compassModes.setVisibility(View.GONE);

                // Same as map mode but sets the satellite map type, and does so only when
                // onMapReady has already supplied mMap.
                if(current_mode.equalsIgnoreCase("satellite_mode")){

                }else {
                    current_mode="satellite_mode";
                    if (isSurfaceAlive) {
                        myCamPreview.removeAllViews();
                        Log.d("is_null",""+mCam);
                        mapContainer.setVisibility(View.VISIBLE);
                        telescopeMask.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.map_compass);
                        actionCompassThemes.setVisible(false);
                        coordinate_lines.setVisibility(View.VISIBLE);
                        coordinate_lines.setImageResource(R.drawable.map_compass_top_lines);
                        if (mMap != null) {
                            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        }
                    }
                    else
                    {
                        mapContainer.setVisibility(View.VISIBLE);
                        telescopeMask.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.map_compass);
                        actionCompassThemes.setVisible(false);
                        coordinate_lines.setVisibility(View.VISIBLE);
                        coordinate_lines.setImageResource(R.drawable.map_compass_top_lines);
                        if (mMap != null) {
                            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        }
                    }

                    }
                break;
        }

    }
}
