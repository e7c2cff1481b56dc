package com.solnevik.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * WebView with a JavaScript bridge, an interceptor that gets its page events, protocol handlers and
 * tabs. A page sends a command by calling {@code jsbridge.invoke(command, argString)}, which returns
 * the result, or by loading {@code jsbridge://command?argString}, which drops it. argString is
 * URL-encoded; a JSON object gives the params as it is, anything else is split on '&' into params
 * "0", "1"…. The interceptor gets the command first, and by default hands it to the protocol
 * handlers. With tabs enabled, links open as child tabs over the page, and page calls (scripts,
 * back, share, refresh) go to the top tab.
 */
public class CommonWebView extends WebView {
    private static final String TAG = "CommonWebView";
    private static final String BRIDGE_NAME = "jsbridge";
    private final CommonWebView owner;
    private final JavaScriptBridge jsBridge;
    private final List<AbstractProtocolHandler> protocolHandlers = new ArrayList<>();
    private final List<CommonWebView> tabs = new ArrayList<>();
    private WebViewInterceptor interceptor;
    private boolean tabEnabled;

    public CommonWebView(Context context) {
        this(context, null);
    }

    private CommonWebView(Context context, CommonWebView owner) {
        super(context);
        this.owner = owner;
        jsBridge = new JavaScriptBridge(this);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(jsBridge, BRIDGE_NAME);
        setWebViewClient(new Client());
        setWebChromeClient(new ChromeClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                WebViewInterceptor i = getWebViewInterceptor();
                if (i != null) {
                    i.onDownloadStart(getContext(), url, contentDisposition, mimetype);
                } else {
                    startView(getContext(), url);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult hit = getHitTestResult();
                WebViewInterceptor i = getWebViewInterceptor();
                if (i == null || hit == null || (hit.getType() != HitTestResult.IMAGE_TYPE
                        && hit.getType() != HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    return false;
                }
                i.requestSaveImage(getContext(), hit.getExtra(), true);
                return true;
            }
        });
    }

    public JavaScriptBridge getJsBridge() {
        return jsBridge;
    }

    /**
     * A tab answers with the interceptor of the web view that opened it.
     */
    public WebViewInterceptor getWebViewInterceptor() {
        return owner != null ? owner.getWebViewInterceptor() : interceptor;
    }

    void setWebViewInterceptor(WebViewInterceptor interceptor) {
        if (this.interceptor != null) {
            this.interceptor.detachWebView(this);
        }
        this.interceptor = interceptor;
        if (interceptor != null) {
            interceptor.attachWebView(this);
        }
    }

    /**
     * Attaches a protocol handler; commands the interceptor leaves go to each in turn until one
     * gives a result.
     */
    public void addProtocolHandler(AbstractProtocolHandler handler) {
        handler.attach(this);
        protocolHandlers.add(handler);
    }

    Object handleProtocolCommand(JSONObject request) {
        if (owner != null) {
            return owner.handleProtocolCommand(request);
        }
        for (AbstractProtocolHandler handler : protocolHandlers) {
            Object result = handler.handleCommand(request);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Runs a page command on the main thread; a command that throws gives null.
     */
    Object dispatchCommand(String command, String argString) {
        try {
            JSONObject params = new JSONObject();
            if (!TextUtils.isEmpty(argString)) {
                String decoded = decode(argString);
                if (decoded.startsWith("{")) {
                    params = JSON.parseObject(decoded);
                } else {
                    String[] args = argString.split("&", -1);
                    for (int i = 0; i < args.length; i++) {
                        params.put(String.valueOf(i), decode(args[i]));
                    }
                }
            }
            JSONObject request = new JSONObject();
            request.put("command", command);
            request.put("argString", argString == null ? "" : argString);
            request.put("params", params);
            WebViewInterceptor i = getWebViewInterceptor();
            return i != null ? i.handleCommand(this, command, params, request) : handleProtocolCommand(request);
        } catch (RuntimeException e) {
            Log.w(TAG, "command " + command + " failed", e);
            return null;
        }
    }

    /**
     * Runs a {@code jsbridge://command?argString} address as a command; false for other addresses.
     */
    boolean handleCommandUrl(String url) {
        String prefix = BRIDGE_NAME + "://";
        if (url == null || !url.regionMatches(true, 0, prefix, 0, prefix.length())) {
            return false;
        }
        String rest = url.substring(prefix.length());
        int query = rest.indexOf('?');
        String command = query < 0 ? rest : rest.substring(0, query);
        if (command.endsWith("/")) {
            command = command.substring(0, command.length() - 1);
        }
        dispatchCommand(command, query < 0 ? "" : rest.substring(query + 1));
        return true;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static boolean startView(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //region tabs
    public void setTabEnabled(boolean tabEnabled) {
        this.tabEnabled = tabEnabled;
    }

    boolean isTabEnabled() {
        return tabEnabled;
    }

    int getTabCount() {
        return tabs.size();
    }

    /**
     * The top tab, or this web view when no tab is open.
     */
    public CommonWebView getCurrentTab() {
        return tabs.isEmpty() ? this : tabs.get(tabs.size() - 1);
    }

    /**
     * Opens a tab over the page, set up by the interceptor; a null url leaves it blank.
     */
    CommonWebView openTab(String url) {
        CommonWebView tab = new CommonWebView(getContext(), this);
        if (interceptor != null) {
            interceptor.configureWebView(tab);
        }
        tabs.add(tab);
        addView(tab);
        if (url != null) {
            tab.loadUrl(url);
        }
        return tab;
    }

    /**
     * Closes and destroys a tab; this web view itself is never closed.
     */
    public void closeTab(CommonWebView tab) {
        if (tabs.remove(tab)) {
            removeView(tab);
            tab.release();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (CommonWebView tab : tabs) {
            tab.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutTabs();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        layoutTabs();
    }

    /**
     * Children scroll with the page, so tabs are kept over its visible part.
     */
    private void layoutTabs() {
        for (CommonWebView tab : tabs) {
            tab.layout(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        }
    }
    //endregion

    //region page calls
    public void evaluateScript(String script, ValueCallback<String> callback) {
        jsBridge.executeJs(script, callback);
    }

    /**
     * Asks the page's onAppBack(); "1" means the page took the back press itself.
     */
    public void requestGoBack(ValueCallback<String> callback) {
        jsBridge.callJs("onAppBack()", callback);
    }

    /**
     * Asks the page's onAppShare(); "1" means the page shared by itself.
     */
    public void requestShare(ValueCallback<String> callback) {
        jsBridge.callJs("onAppShare()", callback);
    }

    /**
     * Goes back in the top tab's history; false when it has none.
     */
    public boolean tryGoBack() {
        WebView tab = getCurrentTab();
        if (tab.canGoBack()) {
            tab.goBack();
            return true;
        }
        return false;
    }

    public void refresh() {
        getCurrentTab().reload();
    }

    /**
     * Shows or hides the status bar of the host activity.
     */
    public void setFullScreenEnabled(boolean enabled) {
        WebViewInterceptor i = getWebViewInterceptor();
        Activity activity = i == null ? null : i.getActivity();
        if (activity == null) {
            return;
        }
        if (enabled) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Menu under the interceptor's more button: refresh, or open the page in the browser.
     */
    public void showMenu() {
        WebViewInterceptor i = getWebViewInterceptor();
        PopupMenu menu = new PopupMenu(getContext(), i != null && i.moreView != null ? i.moreView : this);
        menu.getMenu().add(0, 0, 0, "刷新");
        menu.getMenu().add(0, 1, 1, "在浏览器中打开");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 0) {
                    refresh();
                } else {
                    startView(getContext(), getCurrentTab().getUrl());
                }
                return true;
            }
        });
        menu.show();
    }
    //endregion

    //region lifecycle
    @Override
    public void onResume() {
        super.onResume();
        for (CommonWebView tab : tabs) {
            tab.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (CommonWebView tab : tabs) {
            tab.onPause();
        }
    }

    /**
     * The interceptor first, then the protocol handlers; true once one took the result.
     */
    boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (interceptor != null && interceptor.onActivityResult(activity, requestCode, resultCode, data)) {
            return true;
        }
        for (AbstractProtocolHandler handler : protocolHandlers) {
            if (handler.handleActivityResult(activity, requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the interceptor go, closes the tabs and destroys this web view.
     */
    void release() {
        if (interceptor != null) {
            interceptor.releaseWebView(this);
            interceptor = null;
        }
        while (!tabs.isEmpty()) {
            closeTab(tabs.get(tabs.size() - 1));
        }
        protocolHandlers.clear();
        removeJavascriptInterface(BRIDGE_NAME);
        stopLoading();
        destroy();
    }
    //endregion

    /**
     * Hands the page events to the interceptor; without one, only commands are taken.
     */
    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebViewInterceptor i = getWebViewInterceptor();
            return i != null ? i.shouldOverrideUrlLoading(view, url) : handleCommandUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebViewInterceptor i = getWebViewInterceptor();
            if (i != null) i.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebViewInterceptor i = getWebViewInterceptor();
            if (i != null) i.onPageFinished(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            WebViewInterceptor i = getWebViewInterceptor();
            if (i != null) i.onUrlChanged(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            WebViewInterceptor i = getWebViewInterceptor();
            if (i != null) i.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            WebViewInterceptor i = getWebViewInterceptor();
            if (i == null || !i.onReceivedSslError(view, handler, error)) {
                handler.cancel();
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            WebViewInterceptor i = getWebViewInterceptor();
            if (i != null) i.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            WebViewInterceptor i = getWebViewInterceptor();
            if (i != null) i.updateTitle(title, false);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebViewInterceptor i = getWebViewInterceptor();
            return i != null && i.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        /**
         * Camera and microphone asked for by the page become Android permissions asked through the
         * interceptor.
         */
        @Override
        public void onPermissionRequest(final android.webkit.PermissionRequest request) {
            WebViewInterceptor i = getWebViewInterceptor();
            if (i == null) {
                request.deny();
                return;
            }
            List<String> permissions = new ArrayList<>();
            final List<String> resources = new ArrayList<>();
            for (String resource : request.getResources()) {
                if (android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                    permissions.add(Manifest.permission.CAMERA);
                    resources.add(resource);
                } else if (android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                    permissions.add(Manifest.permission.RECORD_AUDIO);
                    resources.add(resource);
                }
            }
            PermissionRequest asked = new PermissionRequest() {
                @Override
                public void onGranted() {
                    request.grant(resources.toArray(new String[0]));
                }

                @Override
                public void onDenied() {
                    request.deny();
                }
            };
            asked.permissions = permissions.toArray(new String[0]);
            i.requestPermission(asked);
        }
    }
}
