/*
 * Runs a capture screen that previews a camera into a SurfaceView, takes a JPEG, shows it rotated
 * for confirmation, and then returns its saved path or passes it on to cropping. The
 * CameraSelector read from the intent supplies the full-screen, front-camera and crop settings.
 * The state field moves between STATE_PREVIEW and STATE_CAPTURED. The surface callbacks open and
 * configure the camera only while previewing, the picture callback switches to captured and
 * releases the camera, and retake reopens it. The first preview, camera switching and retake all
 * set up the camera in about the same order: open it, attach the preview surface, set the JPEG
 * format, the aspect ratio, the flash mode and a 90-degree display orientation, write the
 * parameters, then start the preview.
 */
package com.solnevik.selector;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.selector.base.BaseActivity;
import com.solnevik.selector.camera.CameraUtil;
import com.solnevik.selector.crop.CropCreator;
import com.solnevik.selector.widget.StatusBarLayout;
import com.solnevik.util.FileUtil;
import com.solnevik.views.AspectFrameLayout;

import java.io.IOException;
import java.lang.reflect.Method;

public class CameraActivity extends BaseActivity implements Camera.AutoFocusCallback, SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Values of state: the picture callback sets STATE_CAPTURED, and retake sets STATE_PREVIEW
     * again.
     */
    public static final int STATE_PREVIEW = 0X01;
    public static final int STATE_CAPTURED = 0X02;

    public static final int PICK_SINGLE = 1;
    public static final int PICK_MULTIPLE = 2;

    /**
     * Flash choices kept in flashMode. applyFlashMode maps them to FLASH_MODE_AUTO, FLASH_MODE_ON
     * and FLASH_MODE_OFF, and setFlashMode also changes the flash button's icon and tint.
     */
    private static final int MODE_AUTO = 1;
    private static final int MODE_OPEN = 2;
    private static final int MODE_CLOSE = 3;
    /**
     * The three flash-mode options, shown and hidden together as one menu by toggleModeMenu.
     */
    private View autoModeView;
    private View openModeView;
    private View closeModeView;
    /**
     * Shows the captured, rotated bitmap in STATE_CAPTURED; retake clears and hides it.
     */
    private ImageView cropView;
    private CameraSelector selector;
    /**
     * Holds the SurfaceView, takes the ratio returned by CameraUtil.chooseSizes, and carries the
     * tap-to-focus touch listener.
     */
    private AspectFrameLayout previewFrame;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private ImageView captureButton;

    private ImageView flashButton;
    private ImageView switchButton;
    private TextView retakeText;

    private View topBar;
    private View bottomBar;
    private View finishBar;

    /**
     * The open camera, or null after releaseCamera. Every path that opens a camera here releases
     * the previous one first.
     */
    private Camera camera;
    /**
     * Target file for the confirmed photo. It is fixed once in initViews, so every capture in one
     * session is saved to the same path.
     */
    private String photoPath;
    /**
     * Latest decoded and rotated capture. It is recycled before a new decode replaces it and again
     * in onDestroy.
     */
    private Bitmap photoBitmap;

    /**
     * Kept across camera reopens. It is written to a newly opened camera only when that camera
     * lists the mode as supported.
     */
    private int flashMode = MODE_AUTO;

    /**
     * Set from the system feature list in initViews. While false, the flash button stays hidden.
     */
    private boolean hasFlash = false;

    /**
     * True once any camera reports front facing. It decides whether the switch button is shown.
     */
    private boolean hasFrontCamera = false;


    /**
     * surfaceChanged and the capture button act only while this is STATE_PREVIEW.
     */
    public int state = STATE_PREVIEW;

    /**
     * 1: back camera, 2: front camera
     */
    private int cameraFacing = 1;

    /**
     * Camera event handling
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Switches the screen to the captured layout first and re-enables the capture button,
            // then decodes the JPEG, rotates it, stops the camera and shows the result.
            try {
                state = STATE_CAPTURED;
                updateStateViews(state);

                captureButton.setEnabled(true);

                // Frees the bitmap from an earlier capture before the field is overwritten.
                if (photoBitmap != null && !photoBitmap.isRecycled()) {
                    photoBitmap.recycle();
                }
                photoBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                // Reads the info of the camera at cameraId, which switchCamera advances to the
                // index it opens.
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);

                // Back-camera shots are always turned 90 degrees. Front shots use the sensor
                // orientation, or 360 minus it where isMeizuDevice matches. For example, an
                // orientation of 270 gives 270 normally and 90 on matched devices.
                int rotation = 90;
                if (cameraFacing == 2) {
                    rotation = cameraInfo.orientation;
                    if (isMeizuDevice()) {
                        rotation = 360 - cameraInfo.orientation;
                    }
                }

                // rotateBitmap recycles the unrotated decode, so only the rotated copy stays in
                // photoBitmap.
                photoBitmap = rotateBitmap(rotation, photoBitmap);


                // Capture ends the preview here; retake opens the camera again at cameraId.
                releaseCamera();

                cropView.setImageBitmap(photoBitmap);
                cropView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * True only when Build.BRAND matches and Build.BOARD is not "PRO6". It is used only to flip
     * the front-camera rotation.
     */
    public static boolean isMeizuDevice() {
        if ("Meizu".equals(Build.BRAND) && !"PRO6".equals(Build.BOARD)) {
            return true;
        }
        return false;
    }

    /**
     * Returns a filtered copy rotated by rotation degrees; for example, 4000x3000 at 90 becomes
     * 3000x4000. It recycles the input afterwards, so callers must keep only the returned bitmap.
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);

        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return result;
    }

    /**
     * Preview shows the top and bottom bars and hides the finish bar; captured does the reverse.
     */
    private void updateStateViews(int state) {
        if (state == STATE_PREVIEW) {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            finishBar.setVisibility(View.GONE);

            // The switch button needs a front camera. The flash button needs both a device flash
            // and the back camera (cameraFacing 1). The mode menu is always closed on returning to
            // preview.
            switchButton.setVisibility(hasFrontCamera ? View.VISIBLE : View.GONE);
            flashButton.setVisibility(hasFlash && cameraFacing == 1 ? View.VISIBLE : View.GONE);

            autoModeView.setVisibility(View.GONE);
            openModeView.setVisibility(View.GONE);
            closeModeView.setVisibility(View.GONE);

        } else if (state == STATE_CAPTURED) {
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            finishBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {

        // Frees the last capture's native pixels. The camera itself is released separately, in
        // surfaceDestroyed.
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Passes the parameters and the surface to CameraUtil.chooseSizes and sets the preview frame
     * to the ratio it returns. Callers write the parameters to the camera afterwards.
     */
    private void applyAspectRatio(Camera.Parameters parameters) {
        float ratio = CameraUtil.chooseSizes(this, surfaceView, parameters);
        previewFrame.setAspectRatio(ratio);
    }

    @Override
    public void onCreate(Bundle icicle) {
        // A window feature has to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The selector is read before super.onCreate so that isFullScreen, which depends on it,
        // already returns the selector's setting.
        if (getIntent() != null) {
            selector = (CameraSelector) getIntent().getSerializableExtra("selector");
        }

        super.onCreate(icicle);
        setContentView(R.layout.camera_activity_layout);

        // Without an intent or a selector, the activity closes before initViews, so no views are
        // wired and no camera is set up.
        if (getIntent() == null) {
            finish();
            return;
        }
        if (selector == null) {
            finish();
            return;
        }
        initViews();
    }

    @Override
    public boolean isFullScreen() {
        // Uses the base activity's default when there is no selector to ask.
        if (selector == null) {
            return super.isFullScreen();
        } else {
            return selector.fullScreen;
        }
    }

    /**
     * Wires the controls, builds the output path, prepares the preview surface, and scans the
     * cameras to set cameraId, cameraCount and hasFrontCamera.
     */
    void initViews() {
        if (isFullScreen()) {
            ((StatusBarLayout) findViewById(R.id.status_bar_id)).applyFullScreen();
        }
        flashButton = (ImageView) findViewById(R.id.camera_flash);
        flashButton.setOnClickListener(this);

        switchButton = (ImageView) findViewById(R.id.camera_switch);
        switchButton.setOnClickListener(this);

        captureButton = (ImageView) findViewById(R.id.camera_button);
        captureButton.setOnClickListener(this);
        // Stays disabled until surfaceChanged has started the preview.
        captureButton.setEnabled(false);
        retakeText = (TextView) findViewById(R.id.re_pic_take);
        retakeText.setOnClickListener(this);

        topBar = findViewById(R.id.camera_ing_top);
        bottomBar = findViewById(R.id.camera_ing_bottom);
        finishBar = findViewById(R.id.camera_finish_bottom);

        // The output path becomes the "image" selection folder plus "/<current millis>.jpg".
        photoPath = FileSelectUtil.getSelectDir(this, "image").getPath();

        photoPath = photoPath + "/" + System.currentTimeMillis() + ".jpg";

        previewFrame = (AspectFrameLayout) findViewById(R.id.camera_surface);
        // Reuses a SurfaceView placed in the layout as the frame's first child; otherwise it adds
        // one that fills the frame.
        if (previewFrame.getChildCount() >= 1 && previewFrame.getChildAt(0) != null) {
            surfaceView = (SurfaceView) previewFrame.getChildAt(0);
        } else {
            surfaceView = new SurfaceView(this);
            previewFrame.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        surfaceHolder = surfaceView.getHolder();
        // Push-buffer surfaces are what camera preview needs on older platform versions; newer
        // ones ignore this call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

        // After the loop, cameraId is the highest index that faces back, and stays 0 if none does.
        // For example, back at 0 and front at 1 gives cameraId 0, cameraCount 2 and hasFrontCamera
        // true.
        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = camIdx;
            }
            // Once a front camera has been seen, the flag stays true for the rest of the scan.
            if (hasFrontCamera || cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                hasFrontCamera = true;
            }
        }
        hasFlash = hasFlashFeature();

        findViewById(R.id.close_id).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);

        autoModeView = findViewById(R.id.auto_mode);
        openModeView = findViewById(R.id.open_mode);
        closeModeView = findViewById(R.id.close_mode);
        cropView = (ImageView) findViewById(R.id.crop_view);

        autoModeView.setOnClickListener(this);
        openModeView.setOnClickListener(this);
        closeModeView.setOnClickListener(this);

        // Starts in the preview layout with the flash menu closed.
        updateStateViews(state);

        // tap on the preview to focus
        previewFrame.setOnTouchListener(new View.OnTouchListener() {
            // Blocks a second autoFocus request while one is pending. The flag is cleared in the
            // focus callback, or in the catch when autoFocus throws (for example, while camera is
            // null).
            boolean focusing = false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && !focusing) {
                    focusing = true;
                    try {
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                if (success) {
                                    // After a successful focus, cancelling releases the focus
                                    // lock.
                                    CameraActivity.this.camera.cancelAutoFocus();
                                }
                                focusing = false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        focusing = false;
                    }
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });

    }

    /**
     * Asks the package manager whether the device reports the autofocus camera feature.
     */
    public boolean hasAutoFocus() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Does nothing without an open camera or outside preview.
        if (camera != null && state == STATE_PREVIEW) {

            Camera.Parameters parameters;
            try {
                //if camera call getParameters failure , finish the activity
                parameters = camera.getParameters();
            } catch (Exception e) {
                // Closes the screen when the camera cannot return its parameters.
                finish();
                return;
            }

            parameters.setPictureFormat(ImageFormat.JPEG);

            int apiVersion = Build.VERSION.SDK_INT;

            // Auto focus mode is set only on devices reporting autofocus. The capture button
            // checks this mode to decide whether to focus before shooting.
            if (hasAutoFocus()) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            // Flash follows the chosen flashMode, which starts in auto.
            if (hasFlash) {
                applyFlashMode(parameters);

            }

            applyAspectRatio(parameters);

            // On API level 8 and up, the preview is turned with setDisplayOrientation through
            // reflection. Below that, only the JPEG rotation parameter is set.
            if (apiVersion >= 8) {
                setCameraDisplayOrientation(camera, 90);
            } else {
                parameters.setRotation(90);
            }

            camera.setParameters(parameters);
            camera.startPreview();

            // Capture becomes possible only once the preview is running.
            captureButton.setEnabled(true);
            //自动切换到前置摄像头
            if(selector.frontCamera && cameraFacing == 1){
                switchCamera();
            }

        }
    }

    /**
     * Looks up setDisplayOrientation(int) by reflection and calls it with angle. Any exception is
     * swallowed, which leaves the orientation as it was.
     */
    protected void setCameraDisplayOrientation(Camera camera, int angle) {
        Method downPolymorphic;
        try {
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[]{int.class});
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, new Object[]{angle});
        } catch (Exception e1) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder sh) {
        // Opens a camera only when none is open, for example after surfaceDestroyed released it.
        if (camera == null) {
            try {
                // Camera.open() with no index opens the first back-facing camera. A front camera
                // chosen earlier is reopened by its index.
                camera = cameraFacing == 1 ? Camera.open() : Camera.open(cameraId);
                camera.setPreviewDisplay(sh);

                // Reading the parameters here makes a camera that fails at this step close the
                // screen right away through the catch below.
                camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while opening or attaching the camera ends the activity.
                finish();
            }
        }
    }

    /**
     * Acts as a toggle on the flash-mode menu. While the menu is open, the switch button is hidden
     * and the current mode is marked selected. Closing the menu brings the switch button back if a
     * front camera exists.
     */
    private void toggleModeMenu() {
        if (autoModeView.getVisibility() == View.VISIBLE) {
            autoModeView.setVisibility(View.GONE);
            openModeView.setVisibility(View.GONE);
            closeModeView.setVisibility(View.GONE);
            switchButton.setVisibility(hasFrontCamera ? View.VISIBLE : View.GONE);
        } else {
            autoModeView.setVisibility(View.VISIBLE);
            openModeView.setVisibility(View.VISIBLE);
            closeModeView.setVisibility(View.VISIBLE);
            switchButton.setVisibility(View.GONE);
            updateModeSelection();
        }
    }

    /**
     * Marks exactly one of the three option views as selected, matching flashMode.
     */
    private void updateModeSelection() {
        if (flashMode == MODE_AUTO) {
            autoModeView.setSelected(true);
            openModeView.setSelected(false);
            closeModeView.setSelected(false);

        } else if (flashMode == MODE_OPEN) {
            autoModeView.setSelected(false);
            openModeView.setSelected(true);
            closeModeView.setSelected(false);

        } else if (flashMode == MODE_CLOSE) {
            autoModeView.setSelected(false);
            openModeView.setSelected(false);
            closeModeView.setSelected(true);
        }
    }

    /**
     * Scans all system-available features for the camera flash feature name and returns false when
     * none matches.
     */
    private boolean hasFlashFeature() {
        FeatureInfo[] features = getPackageManager().getSystemAvailableFeatures();

        for (FeatureInfo info : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
                return true;
            }
        }

        return false;
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Frees the camera whenever the preview surface goes away; surfaceCreated opens it again.
        releaseCamera();
    }

    /**
     * Stops the preview and releases the camera, then nulls the field, so repeated calls do
     * nothing. Any exception is swallowed.
     */
    private void releaseCamera() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Index of the camera used by switchCamera, retake and the picture callback. initViews seeds
     * it, and switchCamera moves it forward.
     */
    private int cameraId;

    /**
     * Read once in initViews. Camera indexes wrap modulo this value.
     */
    private int cameraCount;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ok) {
            // Saves the rotated capture to photoPath before either returning the path or cropping
            // it.
            FileUtil.saveBitmap(photoBitmap, photoPath);
            if(selector.crop){
                // Cropping runs as a separate screen with request code 10001 and is told to delete
                // the saved capture. onActivityResult passes its outcome back to the caller.
                CropCreator.of(photoPath)
                        .setDeleteOriginal(true)
                        .setRequestCode(10001)
                        .setAspectY(selector.aspectY)
                        .setAspectX(selector.aspectX)
                        .setShape(selector.cropShape)
                        .setFullScreen(selector.fullScreen)
                        .start(this);
            }else {
                // Without cropping, the saved path goes back to the caller under the "data" extra.
                Intent intent = new Intent();
                intent.putExtra("data", photoPath);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        } else if (viewId == R.id.camera_button) {
            if (camera != null && state == STATE_PREVIEW) {

                // Disabled so a second tap cannot start another capture; the picture callback
                // enables it again.
                captureButton.setEnabled(false);

                Camera.Parameters params = camera.getParameters();
                // When the focus mode reads "auto", as set in surfaceChanged on autofocus devices,
                // the picture is taken from onAutoFocus once focusing ends. Otherwise it is taken
                // at once.
                if (params.getFocusMode().equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                    camera.autoFocus(this);
                } else {
                    params.setPictureFormat(ImageFormat.JPEG);
                    camera.setParameters(params);
                    camera.takePicture(null, null, pictureCallback);
                }
            }
        } else if (viewId == R.id.re_pic_take) {
            // Retake drops the shown capture, returns to the preview layout, and reopens the same
            // camera index with the same setup as switchCamera.
            cropView.setImageBitmap(null);
            cropView.setVisibility(View.GONE);
            state = STATE_PREVIEW;

            updateStateViews(state);

            releaseCamera();
            // cameraId % cameraCount stays on the camera last opened by switchCamera, or on the
            // one chosen in initViews.
            camera = Camera.open(cameraId % cameraCount);

            try {
                camera.setPreviewDisplay(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }

            Camera.Parameters params = camera.getParameters();

            params.setPictureFormat(ImageFormat.JPEG);
            applyAspectRatio(params);
            applyFlashMode(params);


            // Same 90-degree orientation rule as in surfaceChanged, here read from the string SDK
            // field.
            if (Integer.parseInt(Build.VERSION.SDK) >= 8)
                setCameraDisplayOrientation(camera, 90);
            else
                params.setRotation(90);
            camera.setParameters(params);
            camera.startPreview();

        } else if (viewId == R.id.camera_flash) {
            // The flash button only opens or closes the mode menu. The mode itself changes through
            // the option views.
            toggleModeMenu();
        } else if (viewId == R.id.camera_switch) {
            switchCamera();
        } else if (viewId == R.id.close_id) {
            finish();
        } else if (viewId == R.id.auto_mode) {
            setFlashMode(MODE_AUTO);
        } else if (viewId == R.id.open_mode) {
            setFlashMode(MODE_OPEN);
        } else if (viewId == R.id.close_mode) {
            setFlashMode(MODE_CLOSE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10001 is the crop request, whose result code and data are passed on unchanged before
        // closing.
        if (requestCode == 10001) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Stores the mode and closes the menu. While no camera is open it stops there, and the next
     * setup applies the stored mode through applyFlashMode.
     */
    private void setFlashMode(int mode) {
        flashMode = mode;
        toggleModeMenu();

        if (camera == null) return;

        Camera.Parameters params = camera.getParameters();

        switch (mode) {
            case MODE_AUTO:
                flashButton.setImageResource(R.drawable.photograph_flash_lamp_auto);
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                flashButton.setColorFilter(0xFFFFFFFF);
                break;
            case MODE_OPEN:
                // MODE_OPEN reuses the auto icon and differs from auto only in its tint.
                flashButton.setImageResource(R.drawable.photograph_flash_lamp_auto);
                flashButton.setColorFilter(0xFFFFCC00);
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                break;
            case MODE_CLOSE:
                flashButton.setColorFilter(0xFFFFFFFF);
                flashButton.setImageResource(R.drawable.photograph_flash_lamp_no);
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                break;
        }

        camera.setParameters(params);
    }

    /**
     * Maps flashMode to a camera flash string and applies it only when the camera lists it as
     * supported. Without a supported-modes list, the camera's own flash mode is left in place.
     */
    private void applyFlashMode(Camera.Parameters params) {
        String mode = flashMode == MODE_OPEN ? Camera.Parameters.FLASH_MODE_ON
                : flashMode == MODE_CLOSE ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_AUTO;
        if (params.getSupportedFlashModes() != null && params.getSupportedFlashModes().contains(mode)) {
            params.setFlashMode(mode);
        }
    }

    /**
     * Flips cameraFacing, then reopens the camera at the next index and runs the usual setup.
     */
    private void switchCamera() {
        if (cameraFacing == 1) {
            cameraFacing = 2;
        } else {
            cameraFacing = 1;
        }

        // Flash control is shown only for the back camera, and only on devices that have a flash.
        if (hasFlash) {
            flashButton.setVisibility(cameraFacing == 1 ? View.VISIBLE : View.GONE);
        }

        releaseCamera();

        // With two cameras, back at 0 and front at 1, cameraId 0 opens 1 and becomes 1; the next
        // switch opens (1 + 1) % 2 = 0.
        camera = Camera.open((cameraId + 1) % cameraCount);
        cameraId = (cameraId + 1) % cameraCount;

        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }

        Camera.Parameters params = camera.getParameters();
        params.setPictureFormat(ImageFormat.JPEG);
        applyAspectRatio(params);
        applyFlashMode(params);

        if (Integer.parseInt(Build.VERSION.SDK) >= 8)
            setCameraDisplayOrientation(camera, 90);
        else
            params.setRotation(90);

        camera.setParameters(params);
        camera.startPreview();

    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        try {
            Camera.Parameters params = this.camera.getParameters();
            params.setPictureFormat(ImageFormat.JPEG);
            this.camera.setParameters(params);
            this.camera.takePicture(null, null, pictureCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
