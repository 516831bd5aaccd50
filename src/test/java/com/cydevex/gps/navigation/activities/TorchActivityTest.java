/*
 * Robolectric tests for the torch screen and the flash code it uses. setUp registers camera "0" in
 * the shadow CameraManager, reports the flash feature, and lists torch among the legacy camera's
 * flash modes. It then gets the FlashServiceForMotorola instance from flashServiceForBinding().
 * Tests open TorchActivity and idle the looper, then check the torch mode of camera "0", the
 * button and background drawables, the stored flash state, and the permission requests. They also
 * check service binding as the activity is torn down or left with back.
 */
package com.cydevex.gps.navigation.activities;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.SharedPreferences.PrefManager;
import com.cydevex.gps.navigation.classes.FlashAction;
import com.cydevex.gps.navigation.services.FlashServiceForMotorola;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import static com.cydevex.gps.navigation.AppHost.click;
import static com.cydevex.gps.navigation.AppHost.flashServiceForBinding;
import static com.cydevex.gps.navigation.AppHost.idle;
import static com.cydevex.gps.navigation.AppHost.imageOf;
import static com.cydevex.gps.navigation.AppHost.noStoreApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TorchActivityTest {
    Application app;
    CameraManager cameraManager;
    FlashServiceForMotorola service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" is the id whose torch mode the tests read back.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The back camera's flash can be a torch.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // The legacy camera's parameters list "off,torch" as flash modes, and the camera is
        // released afterwards so it can be opened again.
        parameters.set("flash-mode-values", "off,torch");
        camera.setParameters(parameters);
        camera.release();
        service = flashServiceForBinding();
    }

    ActivityController<TorchActivity> open() {
        // setup() runs create through resume, and idle() then runs posted work before any check.
        ActivityController<TorchActivity> controller = Robolectric.buildActivity(TorchActivity.class).setup();
        idle();
        return controller;
    }

    void assertShows(TorchActivity activity, int button, int background) {
        // Checks the button by its image resource and the background by the resource its drawable
        // was created from.
        assertEquals(button, imageOf((ImageView) activity.findViewById(R.id.btn_onOff)));
        assertEquals(background, shadowOf(activity.findViewById(R.id.ll_background).getBackground()).getCreatedFromResId());
    }

    @Test
    public void buttonTogglesTheTorchAndItsStoredState() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        TorchActivity activity = open().get();
        FrameLayout hidden = activity.findViewById(R.id.torchSurfaceView);
        // After start the hidden frame holds a SurfaceView and the service holds a FlashAction.
        assertTrue(hidden.getChildAt(0) instanceof SurfaceView);
        assertTrue(service.flashAction != null);
        assertShows(activity, R.drawable.off, R.drawable.bg_flash_off);

        // The first click must turn the torch on for camera "0", show the on drawables, set
        // PrefManager's flag and store 1 under "cam".
        click(activity.findViewById(R.id.btn_onOff));
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertShows(activity, R.drawable.on, R.drawable.bg_flash_on);
        assertTrue(new PrefManager(app).FlashStatusOn());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("cam", -1));

        // A new instance reads the stored state and opens with the on look.
        assertShows(open().get(), R.drawable.on, R.drawable.bg_flash_on);

        // Clicking the first instance again reverses all four: torch off, off drawables, flag
        // cleared and 0 under "cam".
        click(activity.findViewById(R.id.btn_onOff));
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertShows(activity, R.drawable.off, R.drawable.bg_flash_off);
        assertFalse(new PrefManager(app).FlashStatusOn());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("cam", -1));
    }

    @Test
    public void cameraPermissionIsAskedAndItsAnswerDecidesTheButton() {
        ActivityController<TorchActivity> controller = open();
        TorchActivity denied = controller.get();
        // Without a grant, the activity asks for CAMERA when it starts.
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // A denied answer leaves the button with no click listener.
        denied.onRequestPermissionsResult(777, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertFalse(denied.findViewById(R.id.btn_onOff).hasOnClickListeners());
        // The dialog's pause and resume don't ask again.
        controller.pause().resume();
        // The same request object means no second request was made.
        assertSame(request, shadowOf(denied).getLastRequestedPermission());

        TorchActivity granted = open().get();
        // The grant is recorded before the result arrives, so the permission reads as granted
        // while the result is handled.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        granted.onRequestPermissionsResult(777, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        click(granted.findViewById(R.id.btn_onOff));
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertShows(granted, R.drawable.on, R.drawable.bg_flash_on);
    }

    @Test
    public void leavingUnbindsAndBackEmptiesTheHiddenFrame() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A full teardown, as on a rotation, must unbind exactly one service connection.
        open().pause().stop().destroy(); // a rotation
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        ActivityController<TorchActivity> controller = open();
        TorchActivity activity = controller.get();
        // Back alone must unbind a second connection, empty the hidden frame and finish the
        // activity.
        activity.onBackPressed();
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.torchSurfaceView)).getChildCount());
        assertTrue(activity.isFinishing());
        // Destroying the activity afterwards must not unbind again, so the count stays at 2.
        controller.pause().stop().destroy();
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void torchTurnsOnWithoutALegacyCameraHandedIn() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
        // With null in the two middle arguments, as the test's name says without a legacy camera,
        // FlashAction still turns on camera "0" through CameraManager and stores 1 under "cam".
        new FlashAction(app, null, null, pref, pref.edit()).action(true);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(1, pref.getInt("cam", -1));
    }

    @Test
    public void leavingHomeStopsTheServiceOnlyWhileTheTorchIsOff() {
        // Destroying home while the stored flash status is off must stop FlashServiceForMotorola.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(FlashServiceForMotorola.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // With the stored status on, destroying home stops no service.
        new PrefManager(app).setFlashStatus(true);
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void promoTilesOpenTheirStorePages() {
        TorchActivity activity = open().get();
        String[] packages = {"com.livestreetview.navigation.worldmap.tracker.gps.earthmaps.trafficalerts",
                "com.navigation.tracker.gps.livestreetview.earthmaps",
                "com.gps.voicenavigation.maps.driving.route.direction.tracker.gpsvoice"};
        int[] ids = {R.id.Ad1, R.id.Ad2, R.id.Ad3};
        for (int i = 0; i < ids.length; i++) {
            click(activity.findViewById(ids[i]));
            assertEquals("market://details?id=" + packages[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
        // After noStoreApp(), the same tiles must open the web store address for each package
        // instead of the market URI.
        noStoreApp();
        for (int i = 0; i < ids.length; i++) {
            click(activity.findViewById(ids[i]));
            assertEquals("http://play.google.com/store/apps/details?id=" + packages[i],
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
