package com.solnevik.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

/**
 * Gets the page events and commands of the CommonWebView in a WebComponent and the host's title bar
 * views, which subclasses bind. The defaults load http(s) links in place (in a new tab when tabs are
 * enabled and a link was tapped), hand other schemes to the system, answer the commands getopenid,
 * getextrainfo and queryinfo, and pass the other commands on to the web view's protocol handlers.
 */
public class WebViewInterceptor {
    protected final WebComponent webComponent;
    /** The attached web view; null before attachWebView and after release. */
    protected CommonWebView webView;
    protected View rootView;
    protected TextView titleView;
    protected View backView;
    protected View closeView;
    protected View moreView;
    protected View shareView;

    public WebViewInterceptor(WebComponent webComponent) {
        this.webComponent = webComponent;
    }

    public void attachWebView(CommonWebView webView) {
        this.webView = webView;
        configureWebView(webView);
    }

    public void detachWebView(CommonWebView webView) {
        if (this.webView == webView) {
            this.webView = null;
        }
    }

    /**
     * The web view is about to be destroyed.
     */
    public void releaseWebView(CommonWebView webView) {
        detachWebView(webView);
    }

    /**
     * Sets up the attached web view and each tab it opens; JavaScript is already on.
     */
    public void configureWebView(CommonWebView webView) {
        webView.getSettings().setDomStorageEnabled(true);
    }

    /**
     * The activity holding the web component, or null.
     */
    public Activity getActivity() {
        Context context = webComponent.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * The address WebComponent.loadUrl really loads.
     */
    public String resolveUrl(String url) {
        return url;
    }

    /**
     * The address a link of the page really goes to; a changed one is loaded instead.
     */
    public String formatUrl(String url) {
        return url;
    }

    /**
     * Answer to the getopenid command.
     */
    public String getOpenId() {
        return "";
    }

    /**
     * Answer to the getextrainfo command.
     */
    public String getExtraInfo() {
        return "";
    }

    /**
     * Answer to the queryinfo command (params "0": what is asked, "1": the page function that gets
     * the answer).
     */
    public void queryInfo(String info, ValueCallback<String> callback) {
        callback.onReceiveValue(null);
    }

    /**
     * A command from the page (see CommonWebView), on the main thread; the result goes back to the
     * page when it used invoke.
     */
    public Object handleCommand(final CommonWebView webView, String command, JSONObject params, JSONObject request) {
        if ("getopenid".equalsIgnoreCase(command)) {
            return getOpenId();
        } else if ("getextrainfo".equalsIgnoreCase(command)) {
            return getExtraInfo();
        } else if ("queryinfo".equalsIgnoreCase(command)) {
            final String function = params.getString("1");
            queryInfo(params.getString("0"), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.isEmpty(function)) {
                        webView.getJsBridge().callJs(function + "(" + JSON.toJSONString(value) + ")", null);
                    }
                }
            });
            return null;
        }
        return webView.handleProtocolCommand(request);
    }

    /**
     * True when the address was taken here and the web view must not load it.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view instanceof CommonWebView && ((CommonWebView) view).handleCommandUrl(url)) {
            return true;
        }
        String lower = url.toLowerCase(Locale.US);
        if (lower.startsWith("http:") || lower.startsWith("https:")) {
            String formatted = formatUrl(url);
            if (TextUtils.isEmpty(formatted)) {
                formatted = url;
            }
            if (webView != null && webView.isTabEnabled() && isLinkTap(view)) {
                webView.openTab(formatted);
                return true;
            }
            if (!formatted.equals(url)) {
                view.loadUrl(formatted);
                return true;
            }
            return false;
        }
        if (lower.startsWith("file:") || lower.startsWith("about:") || lower.startsWith("data:")) {
            return false;
        }
        CommonWebView.startView(view.getContext(), url);
        return true;
    }

    /**
     * The user last touched a link, so this load is not a redirect.
     */
    private static boolean isLinkTap(WebView view) {
        WebView.HitTestResult hit = view.getHitTestResult();
        return hit != null && hit.getType() != WebView.HitTestResult.UNKNOWN_TYPE;
    }

    /**
     * window.open: with tabs enabled the new window becomes a tab.
     */
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        if (webView == null || !webView.isTabEnabled()) {
            return false;
        }
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(webView.openTab(null));
        resultMsg.sendToTarget();
        return true;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    /**
     * The page's address changed, from a load or from its history.
     */
    public void onUrlChanged(WebView view, String url) {
    }

    public void onProgressChanged(WebView view, int progress) {
    }

    /**
     * A title for the title bar; the web view passes each page title with isFixTitle false.
     */
    public void updateTitle(String title, boolean isFixTitle) {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * True when the error is handled here; otherwise the load is cancelled.
     */
    public boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        return false;
    }

    /**
     * A link turned out to be a download; by default the system takes it.
     */
    public void onDownloadStart(Context context, String url, String contentDisposition, String mimetype) {
        CommonWebView.startView(context, url);
    }

    /**
     * An image of the page to save; showActionSheet is true on a long press, to ask first.
     */
    public void requestSaveImage(Context context, String url, boolean showActionSheet) {
    }

    /**
     * Entry for handlers and the page; the answer comes from onPermissionRequest.
     */
    public void requestPermission(PermissionRequest request) {
        onPermissionRequest(request);
    }

    /**
     * By default grants only permissions already held, without asking.
     */
    public void onPermissionRequest(PermissionRequest request) {
        Context context = webComponent.getContext();
        if (request.permissions != null) {
            for (String permission : request.permissions) {
                if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    request.deny();
                    return;
                }
            }
        }
        request.grant();
    }

    /**
     * True when the result belonged here; otherwise the protocol handlers get it.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * A payment made for the page ended.
     */
    public void onPayFinished(int payType, String memo, boolean success, String extraData) {
    }

    /**
     * Shows the close button only when back would not already close the page.
     */
    protected void updateNavigation(WebView view) {
        if (closeView != null) {
            closeView.setVisibility(view.canGoBack() || hasExtraTabs() ? View.VISIBLE : View.GONE);
        }
    }

    protected boolean hasExtraTabs() {
        return webView != null && webView.getTabCount() > 0;
    }

    protected void closeCurrentTab() {
        if (webView != null) {
            webView.closeTab(webView.getCurrentTab());
        }
    }

    protected void finishPage() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
