/*
 * Handles the "getfilecode" web command by showing an action sheet with two choices, gallery or
 * camera. Each choice asks for permissions through the web view's interceptor and, once they are
 * granted, launches a single-image selector with a shared request code. When that activity returns
 * a non-empty "data" path, the image is encoded on a background executor and passed to the page's
 * filecodecallback JavaScript function. The webView field is set by handleCommand and read later
 * by the permission callbacks and the result handler, so a command must arrive before any of them
 * run.
 */
package com.solnevik.selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.util.ExecutorUtil;
import com.solnevik.util.ImageUtils;
import com.solnevik.webview.CommonWebView;
import com.solnevik.webview.PermissionRequest;
import com.solnevik.webview.protocol.handler.AbstractCommandHandler;
import com.solnevik.widget.UIActionSheet;

/**
 * 选择图片
 */
public class FileSelectorCommandHandler extends AbstractCommandHandler {
    /**
     * Matched case-insensitively in handleCommand and registered in the constructor.
     */
    private static final String commandName = "getfilecode";
    /**
     * Both the gallery and the camera launch use this one code, so onActivityResult cannot tell
     * which source produced the path.
     */
    private static final int requestCode = 10001;
    /**
     * Web view from the most recent handleCommand call; it stays null until the first command
     * arrives.
     */
    private CommonWebView webView;

    public FileSelectorCommandHandler() {
        registerCommand(commandName);
    }

    @Override
    public Object handleCommand(final CommonWebView webView, String command, JSONObject params, JSONObject headParams) {
        // Stored before the name check, so even a command that does not match replaces the web
        // view used by later callbacks.
        this.webView = webView;
        if (commandName.equalsIgnoreCase(command)) {
            UIActionSheet actionSheet = new UIActionSheet(webView.getContext());

            // The switch maps index 0 to the gallery and 1 to the camera, matching the order of
            // the two button titles passed last; any other index does nothing.
            actionSheet.configure(null, new UIActionSheet.UIActionSheetDelegate() {
                @Override
                public void onButtonClick(UIActionSheet actionSheet, int index) {
                    switch (index) {
                        case 0://打开相册
                            openPhotoSelector();
                            break;
                        case 1://打开相机
                            openCamera();
                            break;
                    }
                }

                @Override
                public void onCancel2(UIActionSheet actionSheet) {
                }
            }, "取消", null, "相册", "拍照").show();
        }
        // Always returns null; the page gets its result later through the JavaScript callback.
        return null;
    }

    /**
     * 打开相册
     */
    private void openPhotoSelector() {
        PermissionRequest request = new PermissionRequest() {
            @Override
            public void onGranted() {
                // Opens the gallery selector for one image, mode 0, without cropping, on the web
                // view's activity.
                PhotoSelector.withRequestCode(requestCode)
                        .setSingle(true)
                        .setMode(0)
                        .setCrop(false).start((Activity) webView.getContext());
            }

            @Override
            public void onDenied() {
            }
        };
        // Both read and write external storage are requested before the gallery opens.
        request.permissions = new String[]{
                getReadStoragePermission(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        request.rationale = "存储图片、降低流量消耗等";
        request.deniedTip = "存储图片、降低流量消耗等";
        request.type = 3;
        // With no interceptor the request is dropped and nothing opens.
        if (webView.getWebViewInterceptor() != null)
            webView.getWebViewInterceptor().requestPermission(request);
    }

    /**
     * 获取读存储的权限
     */
    public static String getReadStoragePermission() {
        // Returns READ_EXTERNAL_STORAGE on every API level.
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        PermissionRequest request = new PermissionRequest() {
            @Override
            public void onGranted() {
                CameraSelector.create().setRequestCode(requestCode)
                        .setSingle(true)
                        .setCrop(false)
                        .start((Activity) webView.getContext());
            }

            @Override
            public void onDenied() {
            }
        };
        // The camera needs the camera permission plus external storage write.
        request.permissions = new String[]{
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        request.rationale = "使用拍照功能需开启相机权限";
        request.deniedTip = "开通相机权限后您可使用拍照功能";
        request.type = 2;
        if (webView.getWebViewInterceptor() != null)
            webView.getWebViewInterceptor().requestPermission(request);
    }

    @Override
    public boolean onActivityResult(Activity activity, final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Only results carrying this request code and a "data" extra are consumed; resultCode is
        // not checked.
        if (requestCode == FileSelectorCommandHandler.requestCode && data != null && data.hasExtra("data")) {
            final String path = data.getStringExtra("data");
            if (!TextUtils.isEmpty(path)) {
                // Encoding runs off the main thread. Any exception is logged, and on failure the
                // page gets no callback.
                ExecutorUtil.network.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //按webview高度生成图片编码后回调给页面
                            String imageCode = ImageUtils.getImageCode(path, webView.getRootView().getHeight());
                            webView.getJsBridge().executeJs(String.format("filecodecallback('%s')", imageCode), null);
                        } catch (Exception e) {
                            Log.e("FileSelectorCommandHandler", "image code callback failed", e);
                        }
                    }
                });
                // Returns true as soon as the work is queued, before the page callback runs.
                return true;
            }
        }
        // Returning false leaves the result for other handlers.
        return false;
    }
}
