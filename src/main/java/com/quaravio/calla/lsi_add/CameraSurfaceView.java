package com.quaravio.calla.lsi_add;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Camera preview surface of SurfaceCameraActivity. It owns the CameraProxy: the preview starts
 * when the surface is created and the camera is released when the surface is destroyed.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private CameraProxy mCameraProxy;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCameraProxy = new CameraProxy(context);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mCameraProxy.startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCameraProxy.releaseCamera();
    }

    public CameraProxy getCameraProxy() {
        return mCameraProxy;
    }
}
