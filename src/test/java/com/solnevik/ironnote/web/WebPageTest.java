/*
 * Exercises WebActivity from the outside. It covers how WebBuilder and WebActivity.start build its
 * intent, which title bar buttons show, and how the url's placeholders are filled. It also covers
 * how the back key asks the page before closing and how downloads depend on the network type.
 * webViewOf reaches the CommonWebView inside the WebComponent so ShadowWebView can report loaded
 * urls, evaluated scripts and the download listener; clickAlertButton taps a dialog button by its
 * text.
 */
package com.solnevik.ironnote.web;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.TextView;

import com.solnevik.ironnote.R;
import com.solnevik.webview.CommonWebView;
import com.solnevik.webview.WebComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    static CommonWebView webViewOf(WebActivity activity) {
        // The web view is expected as the first child of the WebComponent at R.id.web_view; if
        // that layout changes, this cast throws ClassCastException.
        return (CommonWebView) ((WebComponent) activity.findViewById(R.id.web_view)).getChildAt(0);
    }

    /** Taps the UIAlertView button that has the given title. */
    static void clickAlertButton(Dialog alert, String title) {
        ViewGroup buttons = alert.findViewById(R.id.btnLayout);
        // Every text child whose text equals the title is clicked. If nothing matches, nothing is
        // clicked, so a missing button only shows up in the assertion that follows.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof TextView
                    && title.contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                buttons.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void openShowsThePageWithTitleBackAndClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The [osver] placeholder is expected to become the URL-encoded Build.VERSION.RELEASE, so
        // "os=[osver]" turns into "os=" plus the encoded release.
        WebBuilder.create().setUrl("https://app.example/index.html?os=[osver]").setTitle("关于").open(app);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertEquals("关于", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(activity.findViewById(R.id.back).isShown());
        assertTrue(activity.findViewById(R.id.close).isShown());
        assertFalse(activity.findViewById(R.id.share).isShown());
        // The page address is loaded with the common keys filled in.
        assertEquals("https://app.example/index.html?os=" + URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"),
                shadowOf(webViewOf(activity)).getLastLoadedUrl());

        // Back asks the page first; a page that leaves it to the app and has no history closes.
        activity.onBackPressed();
        ShadowWebView page = shadowOf(webViewOf(activity));
        // The script calls the page's onAppBack inside try/catch, so a page without that function
        // yields null instead of a script error.
        assertEquals("(function(){try{return onAppBack();}catch(e){}})()", page.getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
        // The callback receives the JSON text of the result, so "null" is the four-letter string
        // and not a Java null.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageWithoutAnAddressClosesAndAShareablePageShowsShare() {
        // An intent with no url extra makes the activity finish during setup.
        WebActivity empty = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)).setup().get();
        assertTrue(empty.isFinishing());

        // Passing true here is what the test ties to the visible share button checked below.
        WebActivity.start(empty, "https://app.example/news/1", "新闻", true, "分享");
        Intent intent = shadowOf(empty).getNextStartedActivity();
        WebActivity shareable = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertFalse(shareable.isFinishing());
        assertTrue(shareable.findViewById(R.id.share).isShown());
    }

    @Test
    public void aPageThatTakesBackItselfStaysOpenAndAPageWithoutTitleBarHidesIt() {
        // buildIntent only returns the intent, so nothing is started and no queue needs draining;
        // setNeedTitle(false) is expected to hide R.id.status_bar.
        Intent intent = WebBuilder.create().setUrl("https://app.example/feedback").setNeedTitle(false)
                .buildIntent(RuntimeEnvironment.getApplication());
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.status_bar).getVisibility());

        activity.onBackPressed();
        // A non-null result such as "1" means the page handled back itself, so the activity stays
        // open.
        shadowOf(webViewOf(activity)).getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aDownloadIsHandedToTheSystemAfterContinueOnAMobileNetworkAndAtOnceOnWifi() {
        Application app = RuntimeEnvironment.getApplication();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                WebBuilder.create().setUrl("https://app.example/apps").buildIntent(app)).setup().get();
        // Calling the listener directly acts like the page starting a download of the given url
        // and mime type.
        DownloadListener download = shadowOf(webViewOf(activity)).getDownloadListener();
        // Robolectric's active network is a mobile one.
        download.onDownloadStart("https://app.example/a.apk", "", "", "application/octet-stream", 1);
        // On a mobile network nothing starts until the user confirms in the dialog, so the queue
        // is still empty here.
        assertNull(shadowOf(app).getNextStartedActivity());
        clickAlertButton(ShadowDialog.getLatestDialog(), "继续下载");
        // After the continue button, the download url is handed out as the data of a started
        // intent.
        assertEquals("https://app.example/a.apk", shadowOf(app).getNextStartedActivity().getDataString());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Marking the active network as Wi-Fi makes the second download skip the dialog and start
        // at once.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        download.onDownloadStart("https://app.example/b.apk", "", "", "application/octet-stream", 1);
        assertEquals("https://app.example/b.apk", shadowOf(app).getNextStartedActivity().getDataString());
        // Handing a download to the system leaves the page open.
        assertFalse(activity.isFinishing());
    }
}
