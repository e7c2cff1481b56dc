/*
 * Drives the web page's native bridge commands end to end under Robolectric: photo upload through
 * an action sheet and a picker, the camera screen on a device without a camera, and the two pay
 * commands. Each test opens a WebActivity on a fixed URL, calls bridge.invoke as the page would,
 * then checks the script the web view evaluates in reply. The shared chooseFrom helper runs
 * getfilecode, taps a sheet item and hands back the activity that was started for a result. The
 * album test then feeds the picker's result back to the page, so that its answer can be decoded.
 */
package com.solnevik.ironnote.web;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.ironnote.R;
import com.solnevik.selector.CameraActivity;
import com.solnevik.selector.FileSelectActivity;
import com.solnevik.webview.JavaScriptBridge;
import com.solnevik.widget.UIActionSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private WebActivity page;
    private JavaScriptBridge bridge;

    @Before
    public void openPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage and camera are granted up front, so picking goes straight to the pickers and
        // never stops at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Photos.paths is static, so photos listed by an earlier test would otherwise still show
        // up in this one's album.
        Photos.paths.clear();
        Intent intent = WebBuilder.create().setUrl("https://app.example/upload").buildIntent(app);
        page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        bridge = WebPageTest.webViewOf(page).getJsBridge();
    }

    /**
     * The page's getfilecode command, then a tap on the action sheet's item.
     */
    private ShadowActivity.IntentForResult chooseFrom(String item) {
        // getfilecode gives nothing back directly; the page gets its answer later, through
        // filecodecallback.
        assertNull(bridge.invoke("getfilecode", ""));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof UIActionSheet);
        ViewGroup items = sheet.findViewById(R.id.action_sheet_contentView);
        // Every item whose text matches is clicked, so duplicate labels would all fire.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (item.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
            }
        }
        // A tap must close the sheet as well as start the chosen screen.
        assertFalse(sheet.isShowing());
        // Returns null when nothing was started for a result, and callers then fail on
        // started.intent.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoFromTheAlbumComesBackToThePage() throws Exception {
        final List<String> photos = Photos.add("Camera", 2);
        ShadowActivity.IntentForResult started = chooseFrom("相册");
        assertEquals(FileSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        // Both the album and the camera pickers are expected to be started with request code
        // 10001.
        assertEquals(10001, started.requestCode);

        FileSelectActivity select = Robolectric.buildActivity(FileSelectActivity.class, started.intent).setup().get();
        // Only the Camera folder exists, so row 0 opens it.
        Photos.clickRow((RecyclerView) select.findViewById(R.id.photo_list), 0, R.id.item_group);
        assertEquals("Camera", ((TextView) select.findViewById(R.id.title)).getText().toString());
        // Picking the second photo (position 1) in the default single mode finishes the picker at
        // once.
        Photos.clickRow((RecyclerView) select.findViewById(R.id.photo_detail_list), 1, R.id.item_image);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(photos.get(1), result.getStringExtra("data"));

        // Delivers the picker's result to the page as if it had returned, which starts the
        // encoding.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, result);
        final ShadowWebView web = shadowOf(WebPageTest.webViewOf(page));
        // The answer is polled for while the main looper runs, because it does not come
        // synchronously.
        Photos.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return web.getLastEvaluatedJavascript() != null
                        && web.getLastEvaluatedJavascript().startsWith("filecodecallback('data:image/jpeg;base64,");
            }
        });
        // The code is the picked 40×30 photo as a JPEG.
        String code = web.getLastEvaluatedJavascript().replaceAll("^filecodecallback\\('data:image/jpeg;base64,|'\\)$", "");
        // Photos.add wrote 40×30 images, so matching sizes show that the picked photo itself was
        // encoded, unscaled.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(code)));
        assertEquals(40, image.getWidth());
        assertEquals(30, image.getHeight());
    }

    @Test
    public void theCameraIsStartedForThePageAndClosesWithoutAPhoto() {
        ShadowActivity.IntentForResult started = chooseFrom("拍照");
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10001, started.requestCode);

        // The device lists its features, and a camera is not among them.
        FeatureInfo touch = new FeatureInfo();
        // Only the touchscreen is registered as a feature, so the device reports no camera.
        touch.name = PackageManager.FEATURE_TOUCHSCREEN;
        shadowOf(page.getPackageManager()).addSystemAvailableFeature(touch);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        // No camera has come up, so nothing can be taken.
        assertFalse(camera.findViewById(R.id.camera_button).isEnabled());
        camera.findViewById(R.id.close_id).performClick();
        assertTrue(camera.isFinishing());
        // Closing without a photo must cancel rather than return an empty result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    @Test
    public void payingAnswersThePageUnpaid() throws Exception {
        final ShadowWebView web = shadowOf(WebPageTest.webViewOf(page));
        // The argument is URL-encoded, and its fields are split by <br> and <p> markers.
        bridge.invoke("paywechat", URLEncoder.encode("appid=wx1<br>noncestr=abc<br>package=Sign_WNL_WXPay<p>o42", "UTF-8"));
        // This command answers synchronously, so the script is checked right away.
        assertEquals("(function(){try{return payResult(2);}catch(e){}})()", web.getLastEvaluatedJavascript());

        // Replaces the last recorded script, so the wait below passes only once payali has
        // answered on its own.
        WebPageTest.webViewOf(page).evaluateScript("reset()", null);
        bridge.invoke("payali", URLEncoder.encode("order=1<p>o43", "UTF-8"));
        // Unlike paywechat, payali answers only after the main looper has run, so the test polls
        // for it.
        Photos.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "(function(){try{return payResult(2);}catch(e){}})()".equals(web.getLastEvaluatedJavascript());
            }
        });
    }
}
