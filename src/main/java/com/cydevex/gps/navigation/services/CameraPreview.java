package com.cydevex.gps.navigation.services;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cydevex.gps.navigation.activities.CompassActivity;

import java.io.IOException;

/**
 * The camera's live picture behind the compass dial in the standard, night and telescope modes.
 * CompassActivity.isSurfaceAlive is true while the surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    Camera mCamera;

    public CameraPreview(Context context, Camera camera, int width, int height) {
        super(context);
        mCamera = camera;
        // The container's size, 0 until it has been laid out; the surface then takes the view's.
        if (width > 0 && height > 0) {
            getHolder().setFixedSize(width, height);
        }
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CompassActivity.isSurfaceAlive = true;
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Also when no camera could be opened, for example while another app holds it.
            Log.d("CameraPreview", "Error starting camera preview " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CompassActivity.isSurfaceAlive = false;
        try {
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            // The torch screen may have released the camera already.
            Log.d("CameraPreview", "Error stopping camera preview " + e);
        }
    }
}
