/*
 * Fragment hosting a bare WebView created in code rather than inflated, which is why getLayoutId
 * returns 0. The view is built in onCreateView, and the chrome and view clients are attached in
 * onViewCreated, once it exists. The view client lets only links that start with "http" load in
 * it; progress and title events do nothing extra.
 */
package com.solnevik.ironnote.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnevik.ironnote.core.BaseFragment;

public class WebFragment extends BaseFragment {

    protected WebView webView;

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 非http链接不在此加载
            if (!url.startsWith("http") && !url.startsWith("https")) {
                // Returning true tells the WebView not to load the URL, so a tel: link, for
                // example, is neither loaded nor opened anywhere else.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient cancels the request, so pages with certificate errors do
            // not load.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        webView = new WebView(getContext());
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Valid only after onCreateView, since webView is null before then.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }
}
