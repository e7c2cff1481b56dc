package com.solnevik.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * View holding a CommonWebView. The host configures it, sets its interceptor (whose rootView is the
 * title bar), loads a page and passes on its lifecycle and activity results.
 */
public class WebComponent extends FrameLayout {
    private final CommonWebView webView;
    private boolean showToolbar = true;

    public WebComponent(Context context) {
        this(context, null);
    }

    public WebComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new CommonWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param showToolbar whether the interceptor's title bar (its rootView) is shown
     * @param tabEnabled  whether tapped links open as tabs over the page
     */
    public void configure(boolean showToolbar, boolean tabEnabled) {
        this.showToolbar = showToolbar;
        webView.setTabEnabled(tabEnabled);
        showToolbar();
    }

    /**
     * Attaches the interceptor to the web view, which then gets all its page events.
     */
    public void setWebInterceptor(WebViewInterceptor interceptor) {
        webView.setWebViewInterceptor(interceptor);
        showToolbar();
    }

    private void showToolbar() {
        WebViewInterceptor interceptor = webView.getWebViewInterceptor();
        if (interceptor != null && interceptor.rootView != null) {
            interceptor.rootView.setVisibility(showToolbar ? VISIBLE : GONE);
        }
    }

    /**
     * Shows the interceptor's share button only when the page may be shared; the share itself is
     * made by the host, so the title is not kept.
     */
    public void setShareInfo(String title, boolean canShare) {
        WebViewInterceptor interceptor = webView.getWebViewInterceptor();
        if (interceptor != null && interceptor.shareView != null) {
            interceptor.shareView.setVisibility(canShare ? VISIBLE : GONE);
        }
    }

    /**
     * Loads the address as the interceptor resolves it (the address itself when that is empty).
     */
    public void loadUrl(String url) {
        WebViewInterceptor interceptor = webView.getWebViewInterceptor();
        String resolved = interceptor == null ? url : interceptor.resolveUrl(url);
        webView.loadUrl(TextUtils.isEmpty(resolved) ? url : resolved);
    }

    /**
     * The address of the top tab.
     */
    public String getUrl() {
        return webView.getCurrentTab().getUrl();
    }

    /**
     * True while a tab is open over the page.
     */
    public boolean isTabVisible() {
        return webView.getTabCount() > 0;
    }

    public void resumeWeb() {
        webView.onResume();
    }

    public void pauseWeb() {
        webView.onPause();
    }

    /**
     * Destroys the web view; the component is not usable afterwards.
     */
    public void destroyWeb() {
        removeView(webView);
        webView.release();
    }

    /**
     * Offers the result to the interceptor, then to the protocol handlers; true once one took it.
     */
    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return webView.handleActivityResult(activity, requestCode, resultCode, data);
    }
}
