/*
 * Switches the device flashlight on or off and stores the result in shared preferences under "cam"
 * as 1 or 0. On API 23 and up it finds the first camera id through CameraManager and calls
 * setTorchMode. Below that it sets the torch flash mode on a legacy Camera and starts its preview.
 * A battery rule read from the same preferences can block the switch entirely. getBatteryLevel
 * supplies the current percentage for that check.
 */
package com.cydevex.gps.navigation.classes;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class FlashAction {
    /**
     * Counts the calls to action that got through the switch without an exception.
     */
    int pressed = 0;
    Context myservices;
    Camera cam;
    Camera.Parameters camParams;
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    String[] mCameraId;
    CameraManager mCameraManager;
    String id;

    /**
     * cam and camParams may be null here; action opens a camera and reads its parameters when cam
     * is null.
     */
    public FlashAction(Context myservices, Camera cam, Camera.Parameters camParams, SharedPreferences pref,
                       SharedPreferences.Editor edit) {
        this.myservices = myservices;
        this.cam = cam;
        this.camParams = camParams;
        this.pref = pref;
        this.edit = edit;

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void action(boolean isChecked) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {

                // A camera held open through the legacy API can block torch mode, so the one
                // passed in is released. Failures here are ignored.
                mCameraManager = (CameraManager) myservices.getSystemService(Context.CAMERA_SERVICE);
                if (cam != null) cam.release();
            } catch (Exception ex) {

            }

            try {
                boolean isFlashAvailable = myservices.getPackageManager().
                        hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                if (isFlashAvailable) {
                    // Only the first listed camera id is used. When the device reports no flash
                    // feature, id keeps its earlier value.
                    mCameraId = mCameraManager.getCameraIdList();
                    id = mCameraId[0];
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This parses as A || (B && C). The switch goes ahead when autolowbattery is 0, or when it
        // is 1 and the batteryalert threshold is at or below the battery percent. Example:
        // autolowbattery 1, batteryalert 20, battery 15% gives 20 <= 15, which is false, so
        // nothing happens.
        if (pref.getInt("autolowbattery", 0) == 0 || pref.getInt("batteryalert", 0) <= getBatteryLevel()
                && pref.getInt("autolowbattery", 0) == 1) {
            try {
                System.out.println("papubuttom" + isChecked);
                if (cam == null) {

                    cam = Camera.open();
                    System.out.println("papubuttom" + isChecked);
                    camParams = cam.getParameters();
                    // As above, on API 23+ the legacy Camera is let go before CameraManager is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) cam.release();
                }
                // Android returns null here on a device with no flash modes. The resulting
                // exception is caught below, logged, and the method returns without writing the
                // preference.
                List<String> flashModes = camParams.getSupportedFlashModes();
                if (isChecked) {
                    // When torch mode is not listed, turning on does nothing and writes no
                    // preference; the off branch has no such check.
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                mCameraManager.setTorchMode(id, true);
                                Log.d("heyON", "ON");

                            } else {
                                Log.d("else ON", "ON");
                                camParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                cam.startPreview();
                            }

                            // Reached only when the switch-on call raised no exception.
                            edit.putInt("cam", 1);
                        } catch (Exception ex) {
                            Log.d("exception ON", ex.toString());
                        }
                    }
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mCameraManager.setTorchMode(id, false);
                        Log.d("heyOFF", "OFF");

                    } else {
                        camParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        cam.startPreview();

                        Log.d("else OFF", "OFF");

                    }
                    edit.putInt("cam", 0);
                }

                // commit writes synchronously, so "cam" is stored before the method goes on.
                edit.commit();
                pressed++;
            } catch (Exception ex) {
                Log.d("exception OFF", ex.toString());
                return;
            }
            // Applies the flash mode chosen on the legacy path. Any failure is ignored.
            try {
                cam.setParameters(camParams);
            } catch (Exception e) {

            }
        }
    }


    /**
     * Registering a null receiver for the battery broadcast returns its last sticky Intent without
     * keeping a registration. The percent is level divided by scale: level 45 of scale 100 gives
     * 45.0, and 3 of 4 gives 75.0.
     */
    public float getBatteryLevel() {
        Intent batteryIntent = myservices.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Fall back to 50% when the battery level is unavailable.
        if (level == -1 || scale == -1) {
            return 50.0f;

        }

        return ((float) level / scale) * 100.0f;
    }


}
