/*
 * Shows the camera feed in a SurfaceView that registers itself for its own surface callbacks. The
 * camera is bound to the surface when it is created, preview starts on each surface change, and it
 * stops when the surface is destroyed.
 */
package com.talnero.whoisspy;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private Camera camera;
	public boolean previewing = false;
	
	public CameraPreview(Context context, Camera camera) {
		super(context);
		this.camera = camera;
		
		holder = this.getHolder();
		holder.addCallback(this);
		holder.setKeepScreenOn(true);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	public void startPreview() {
		// The flag makes repeated surfaceChanged calls harmless and keeps stopPreview from
		// reaching the camera twice.
		if (!previewing) {
			camera.startPreview();
			previewing = true;
		}
	}
	
	public void stopPreview() {
		if (previewing) {
			camera.stopPreview();
			previewing = false;
		}
	}
	
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		DebugLog.debug("surfaceCreated");
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// The failure is only logged, and surfaceChanged still starts the preview afterwards.
			Log.d("DBG", "Error setting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DebugLog.debug("surfaceDestroyed");

		stopPreview();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		DebugLog.debug("surfaceChanged");
		startPreview();
	}
}
