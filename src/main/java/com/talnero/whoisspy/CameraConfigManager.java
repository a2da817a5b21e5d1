package com.talnero.whoisspy;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A class which deals with reading, parsing, and setting the camera parameters
 * which are used to configure the camera hardware.
 */
public final class CameraConfigManager {
	/**
	 * Set by initFromCameraParameters and must be set before setDesiredCameraParameters runs. That
	 * method may overwrite it with the size the camera actually accepted.
	 */
	public Point cameraResolution;
	
	/**
	 * Picks the preview size from the camera's parameters.
	 * */
	public void initFromCameraParameters(Camera camera) {
		Camera.Parameters cameraParameters = camera.getParameters();
		// preview size according to the camera parameters
		cameraResolution = findBestPreviewSizeValue(cameraParameters);
	}

	/**
	 * Applies the chosen preview size and display orientation to the camera.
	 * @param camera camera object
	 * @param safeMode whether the camera is being configured in safe mode
	 * */
	public void setDesiredCameraParameters(Camera camera, boolean safeMode) {
		Camera.Parameters parameters = camera.getParameters();

		if (parameters == null) {
			Log.w("CameraConfiguration",
					"Device error: no camera parameters are available. Proceeding without configuration.");
			return;
		}
		Log.i("CameraConfiguration", "Initial camera parameters: " + parameters.flatten());
		if (safeMode) {
			Log.w("CameraConfiguration", "In camera config safe mode -- most settings will not be honored");
		}


		// set preview size
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);

		camera.setParameters(parameters);

		// Read the parameters back because the camera may settle on a different preview size than
		// requested. In that case the stored resolution is updated to match.
		Camera.Parameters afterParameters = camera.getParameters();
		Camera.Size afterSize = afterParameters.getPreviewSize();
		DebugLog.debug("preview size is " + afterSize.width + "x" + afterSize.height);
		if (afterSize != null && (cameraResolution.x != afterSize.width || cameraResolution.y != afterSize.height)) {
			Log.w("CameraConfiguration", "Camera said it supported preview size " + cameraResolution.x + 'x'
					+ cameraResolution.y + ", but after setting it, preview size is " + afterSize.width + 'x'
					+ afterSize.height);
			cameraResolution.x = afterSize.width;
			cameraResolution.y = afterSize.height;
		}

		// Fixed 90 degree rotation, the same on every device whatever the sensor orientation.
		camera.setDisplayOrientation(90);
	}
	
	/**
	 * Looks for a supported preview size of 640 * 480 (in either orientation),
	 * falling back to the largest supported size.
	 * 
	 * @param parameters camera parameters
	 * @return point
	 */
	private Point findBestPreviewSizeValue(Camera.Parameters parameters) {
		// Target size 640x480 in landscape terms. Portrait sizes are flipped before they are
		// compared against it.
		Point point = new Point();
		point.x = 640;
		point.y = 480;

		List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();

		if (previewSizes != null) {
			List<Camera.Size> csizes = new ArrayList<Camera.Size>(previewSizes);
			// Sorting a copy, largest area first, makes csizes.get(0) the largest-size fallback
			// and leaves the camera's own list in its order.
			Collections.sort(csizes, new CameraSizeComparator());
			for (Camera.Size size : csizes) {
				DebugLog.debug(size.width + " * "+ size.height);
			}
			
			for (Camera.Size supportedPreviewSize : csizes) {
				int realWidth = supportedPreviewSize.width;
				int realHeight = supportedPreviewSize.height;
				
				// A portrait entry such as 480x640 matches as 640x480 but is returned in its real
				// orientation.
				boolean isPreviewSizePortrait = realWidth < realHeight;
				
				int maybeFlippedWidth = isPreviewSizePortrait ? realHeight : realWidth;
				int maybeFlippedHeight = isPreviewSizePortrait ? realWidth : realHeight;

				if (maybeFlippedWidth == point.x && maybeFlippedHeight == point.y) {
					return new Point(realWidth, realHeight);
				}
			}

			// No exact match: use the largest supported size
			if (!csizes.isEmpty()) {
				Camera.Size previewSize = csizes.get(0);
				return new Point(previewSize.width, previewSize.height);
			} else {
				// An empty supported list falls back to the camera's current preview size.
				Camera.Size defaultSize = parameters.getPreviewSize();
				return new Point(defaultSize.width, defaultSize.height);
			}
		} else {
			Camera.Size defaultSize = parameters.getPreviewSize();
			return new Point(defaultSize.width, defaultSize.height);
		}
	}
}
