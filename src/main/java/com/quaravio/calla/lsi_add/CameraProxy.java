package com.quaravio.calla.lsi_add;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Drives an android.hardware.Camera for SurfaceCameraActivity: opens the back or the front lens,
 * shows its preview on a SurfaceHolder, sets the flash and takes the picture. The device
 * orientation is followed while the preview runs, so the shot can be turned upright afterwards
 * (getLatestRotation).
 */
public class CameraProxy {
    private static final String TAG = "CameraProxy";

    private Context mContext;
    private Camera mCamera;
    // Ids 0 and 1 are the back and the front lens.
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private OrientationEventListener mOrientationEventListener;
    // Device orientation in degrees, rounded to 0, 90, 180 or 270.
    private int mOrientation = 0;
    private int mLatestRotation = 0;
    // Starts as auto, like the flash button (flashCheck 0); kept when the lens is switched.
    private String mFlashMode = Camera.Parameters.FLASH_MODE_AUTO;

    public CameraProxy(Context context) {
        mContext = context;
        mOrientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                mOrientation = (orientation + 45) / 90 * 90 % 360;
            }
        };
    }

    private void openCamera() {
        Log.d(TAG, "openCamera : " + mCameraId);
        mCamera = Camera.open(mCameraId);
        Camera.getCameraInfo(mCameraId, mCameraInfo);
        setFlashMode();
    }

    /**
     * Opens the camera if it is not open yet and starts its preview on the holder.
     */
    public void startPreview(SurfaceHolder holder) {
        if (mCamera == null) {
            openCamera();
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "setPreviewDisplay : " + e.getMessage());
        }
        mCamera.setDisplayOrientation(getDisplayOrientation());
        mCamera.startPreview();
        mOrientationEventListener.enable();
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mOrientationEventListener.disable();
    }

    /**
     * Closes the current lens and opens the other one (back <-> front); the caller starts the
     * preview again with startPreview.
     */
    public void switchCamera() {
        releaseCamera();
        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        openCamera();
    }

    /**
     * 0 auto, 1 on, 2 off.
     */
    public void switchFlashMode(int mode) {
        if (mode == 0) {
            mFlashMode = Camera.Parameters.FLASH_MODE_AUTO;
        } else if (mode == 1) {
            mFlashMode = Camera.Parameters.FLASH_MODE_ON;
        } else {
            mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
        }
        setFlashMode();
    }

    private void setFlashMode() {
        Camera.Parameters parameters = mCamera.getParameters();
        // A lens without a flash (most front cameras) lists no flash modes and refuses them.
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(mFlashMode)) {
            parameters.setFlashMode(mFlashMode);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Remembers the rotation for this shot, then takes the picture; the JPEG arrives in the
     * callback.
     */
    public void takePicture(Camera.PictureCallback pictureCallback) {
        mLatestRotation = getPictureRotation();
        mCamera.takePicture(null, null, pictureCallback);
    }

    /**
     * Degrees (clockwise) that turn the last shot upright.
     */
    public int getLatestRotation() {
        return mLatestRotation;
    }

    public boolean isFrontCamera() {
        return mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    // The sensor's mounting angle against the way the device is held now.
    private int getPictureRotation() {
        if (isFrontCamera()) {
            return (mCameraInfo.orientation - mOrientation + 360) % 360;
        }
        return (mCameraInfo.orientation + mOrientation) % 360;
    }

    // Turns the preview to match the screen; the front preview is mirrored by the camera.
    private int getDisplayOrientation() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Surface.ROTATION_0..ROTATION_270 are 0..3
        int degrees = windowManager.getDefaultDisplay().getRotation() * 90;
        if (isFrontCamera()) {
            return (360 - (mCameraInfo.orientation + degrees) % 360) % 360;
        }
        return (mCameraInfo.orientation - degrees + 360) % 360;
    }
}
