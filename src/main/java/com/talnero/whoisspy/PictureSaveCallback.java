/*
 * Ends the retake screen once the camera delivers a picture: the bytes are saved to a file and the
 * screen finishes, returning RESULT_OK with the path only when saving worked.
 */
package com.talnero.whoisspy;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.talnero.whoisspy.activity.ReTakePhotoActivity;

/**
 * Saves the retaken photo as PhotoCaptureCallback does and hands its path back under "PIC". With
 * no picture the screen closes with no result, so the old photo stays.
 */
public class PictureSaveCallback implements Camera.PictureCallback {

    final ReTakePhotoActivity activity;

    public PictureSaveCallback(ReTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] picture, Camera camera) {
        String filepath = PhotoCaptureCallback.savePicture(picture);
        if (filepath != null) {
            Intent data = new Intent();
            data.putExtra("PIC", filepath);
            activity.setResult(Activity.RESULT_OK, data);
        }
        // Without setResult the caller gets RESULT_CANCELED and no data.
        activity.finish();
    }

}
