/*
 * Owns one front-facing camera. initCamera opens the camera on first use, throws IOException when
 * no front camera exists, and configures it through a CameraConfigManager. Desired parameters are
 * reapplied on every call. If the camera rejects them, a saved snapshot is restored and
 * configuration is retried in safe mode. getCamera returns null until initCamera has succeeded.
 */
package com.talnero.whoisspy;

import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

public final class CameraManager {
	private static final String TAG = CameraManager.class.getSimpleName();

	private Camera camera;
	private boolean initialized = false;
	private final CameraConfigManager configManager;
	
	public CameraManager() {
		this.configManager = new CameraConfigManager();
	}
	
	/**
	 * Scans indices from 0 and opens the first camera whose facing is front, or returns null.
	 */
	private Camera openFrontCamera() {
		int cameraCount = Camera.getNumberOfCameras();
		for (int i = 0; i < cameraCount; ++i) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return Camera.open(i);
			}
		}
		return null;
	}
	
	/**
	 * Opens the front camera if needed and applies its configuration.
	 * @throws IOException if no front camera can be opened
	 * */
	public synchronized void initCamera() throws IOException {
		Camera camera = this.camera;
		if (camera == null) {
			camera = openFrontCamera();
			if (camera == null) {
				throw new IOException();
			} else {
				this.camera = camera;
			}
		}
		
		// The preview size is chosen only once, so later calls reuse it and just reapply
		// parameters.
		if (!initialized) {
			initialized = true;
			configManager.initFromCameraParameters(camera);
		}
		
		// configure the camera hardware
		Camera.Parameters parameters = camera.getParameters();
		// Snapshot taken before configuring, so a rejected configuration can be rolled back to
		// these exact values.
		String param = parameters == null ? null : parameters.flatten();
		try {
			configManager.setDesiredCameraParameters(camera, false);
		} catch (RuntimeException re) {
			// fail back to safe mode parameters
			Log.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
			Log.i(TAG, "Resetting to saved camera params: " + param);
			if (param != null) {
				// The snapshot overwrites fresh parameters and is pushed back, then configuration
				// is retried with safeMode true. A second failure is only logged.
				parameters = camera.getParameters();
				parameters.unflatten(param);
				try {
					camera.setParameters(parameters);
					configManager.setDesiredCameraParameters(camera, true);
				} catch (RuntimeException re2) {
					Log.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
				}
			}
			
		}
	}
	
	public Camera getCamera() {
		return camera;
	}
}
