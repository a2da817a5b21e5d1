package com.talnero.whoisspy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.talnero.whoisspy.activity.TakePhotoActivity;

public class PhotoCaptureCallback implements Camera.PictureCallback {

    final TakePhotoActivity activity;

    public PhotoCaptureCallback(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] picture, Camera camera) {
        String filepath = savePicture(picture);
        if (filepath != null) {
            TakePhotoActivity.getCurrentPlayer(activity).photo = filepath;
        }
        // Runs even when the picture or bitmap is null, so the flow moves on and the player keeps
        // its earlier photo.
        TakePhotoActivity.advanceFromPreview(activity);
    }

    /**
     * Saves a camera picture as a photo file and returns its path, or null when there is no
     * picture. ReTakePhotoActivity's PictureSaveCallback uses it too.
     */
    static String savePicture(byte[] picture) {
        String filepath = null;
        if (picture != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size. The second decodes with a sample size
            // aimed at about 200*200 = 40000 pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
            options.inSampleSize = TimeUtil.computeSampleSize(options, -1, 200*200);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
            if (bitmap != null) {
                // Rotated by -90 degrees. The saved file path becomes the player's photo.
                Bitmap revisionBitmap = TimeUtil.rotateBitmap(bitmap, -90);
                filepath = TimeUtil.saveBitmap(revisionBitmap);
                revisionBitmap.recycle();
            }
        }
        return filepath;
    }

}
