/*
 * Shows a live camera preview and takes a picture when the button is pressed, passing the image
 * data to PictureSaveCallback. CameraManager opens the camera in loadContent; if that fails a
 * toast is shown and the screen closes. onPause releases the camera and removes the preview so
 * that onResume can rebuild both through loadContent, and onDestroy releases whatever camera is
 * still held. The static instance refers to the live activity until onDestroy.
 */
package com.talnero.whoisspy.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnero.whoisspy.App;
import com.talnero.whoisspy.R;
import com.talnero.whoisspy.BaseActivity;
import com.talnero.whoisspy.PictureSaveCallback;
import com.talnero.whoisspy.CameraManager;
import com.talnero.whoisspy.CameraPreview;
import com.talnero.whoisspy.SoundManager;
import com.talnero.whoisspy.ToastUtil;

public class ReTakePhotoActivity extends BaseActivity {

    ImageView backIcon, paiUpImage;
    RelativeLayout paiUpLayout;
    TextView cardContent;
    Button takePhotoButton;
    FrameLayout previewContainer;

    /**
     * camera and preview are set together in loadContent, so a non-null camera always comes with a
     * non-null preview.
     */
    private Camera camera;
    private CameraManager cameraHelper;
    private CameraPreview preview;

    public static ReTakePhotoActivity instance = null;

    /**
     * Built when the object is created and reused for every picture taken.
     */
    Camera.PictureCallback pictureCallback = new PictureSaveCallback(this);

    private void bindViews() {
        previewContainer = (FrameLayout) findViewById(R.id.fl_preview);

        paiUpImage = (ImageView) findViewById(R.id.iv_pai_up);
        cardContent = (TextView) findViewById(R.id.tv_card_content);
        takePhotoButton = (Button) findViewById(R.id.bt_take_photo);
        paiUpLayout = (RelativeLayout) findViewById(R.id.rl_pai_up);

        backIcon = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_take);

        bindViews();

        init();
        instance = this;
    }

    @Override
    protected void initData() {
        // A fresh helper each time the data is set up; onPause replaces it again after a release.
        cameraHelper = new CameraManager();
    }

    @Override
    protected void setupListeners() {
        backIcon.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadContent() {
        // Any failure while opening is swallowed; camera then stays null and the branch below
        // handles it.
        try {
            cameraHelper.initCamera();
            camera = cameraHelper.getCamera();
        } catch (Exception e) {
        }
        if (camera != null) {
            preview = new CameraPreview(this, camera);
            previewContainer.addView(preview);
        } else {
            // The message language follows App.isEnglish; the other branch shows the Chinese text.
            if (App.isEnglish) {
                ToastUtil.show(getApplicationContext(), "Failed to use camera!");
            } else {
                ToastUtil.show(getApplicationContext(), "打开前置摄像头失败！");
            }
            // Without a camera the screen has nothing to show, so it closes right after the toast.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera released by onPause is opened again, with a new preview, as at the start.
        if (preview != null && camera == null) {
            preview = null;
            loadContent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Other apps may open the camera while this screen is away.
        if (camera != null) {
            // The preview is stopped before the camera is released so it does not use a released
            // camera.
            preview.stopPreview();
            camera.release();
            camera = null;
            // A new helper replaces the one holding the released camera, so loadContent in
            // onResume starts from a clean state.
            cameraHelper = new CameraManager();
            // Removing the view stops a second preview from being stacked in the container when
            // onResume adds a new one.
            previewContainer.removeView(preview);
        }
    }

    @Override
    protected void onDestroy() {
        // Only a camera still held is released here, as onPause may already have released it and
        // set it to null.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        preview = null;
        cameraHelper = null;
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                SoundManager.playSound(R.raw.anjian2);
                finish();
                break;
            case R.id.bt_take_photo:
                SoundManager.playSound(R.raw.anjian2);
                if (camera != null) {
                    // The picture is only requested while previewing; capture stops the preview,
                    // and a second request during that time would fail.
                    if (preview.previewing) {
                        camera.takePicture(null, null, pictureCallback);
                    }
                    // The shutter sound plays whenever a camera is held, even if no picture was
                    // requested.
                    SoundManager.playSound(R.raw.paizhao);
                }
                break;

        }

    }


}
