/*
 * Shows a web page inside an embedded web component and forwards the activity's lifecycle and
 * results to it. The static start methods put the address, title, share flag and share content
 * into the intent as extras, and initWeb reads its settings back through WebBuilder.fromIntent. If
 * that gives no address, a deep link in the intent data may supply one, but only for a page on the
 * app's own server. The activity finishes when there is no builder or no address. Otherwise it
 * configures the component, installs a WebBaseUIHelper as interceptor and back handler, then loads
 * the page.
 */
package com.solnevik.ironnote.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.sync.Constant;
import com.solnevik.ironnote.share.ShareHelper;
import com.solnevik.webview.WebComponent;

public class WebActivity extends BaseActivity implements WebCallBack {

    WebComponent mWebComponent;
    TextView mTitleView;
    View mTitleBar;
    TextView mRefresh;
    private String url;
    private String title;
    private boolean showToolbar = true;
    private WebBuilder builder;
    private WebBaseUIHelper uiHelper;
    protected boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        initWeb();
    }


    /**
     * Order matters here: the builder's URL is read first, and parseUrlFromIntent returns at once
     * if that URL is non-empty, so an address in the extras always wins over a deep link.
     */
    private void initWeb() {
        builder = WebBuilder.fromIntent(getIntent());
        // Finishing and returning before any view is touched means uiHelper stays null, which
        // onDestroy relies on to skip cleanup.
        if (builder == null) {
            finish();
            return;
        }
        this.title = builder.getTitle();
        this.url = URLFormatter.format(builder.getUrl());
        this.showToolbar = builder.isNeedTitle();
        parseUrlFromIntent(getIntent());
        // Neither the extras nor the deep link gave a usable address.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebComponent.configure(showToolbar, false);
        updateTitle((String) null);

        // The helper is created after configure and becomes both the component's interceptor and
        // the handler of back presses.
        uiHelper = new WebBaseUIHelper(this, mTitleBar, mWebComponent);
        uiHelper.initViews();
        mWebComponent.setWebInterceptor(uiHelper);
        uiHelper.setTabEnabled(false);
        mWebComponent.setShareInfo(title, builder.isCanShare());
        mWebComponent.loadUrl(this.url);
    }

    @Override
    public void showShareDialog() {
        // Any failure while sharing is caught and printed, so a broken share does not close the
        // page.
        try {
            // Shares the component's current URL, which can differ from the first one after
            // in-page navigation.
            String shareUrl = mWebComponent.getUrl();
            ShareHelper.shareImagePath(this, "", "", getString(R.string.app_name), shareUrl, null, null, 2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean isTabVisible() {
        if (null == mWebComponent) {
            return false;
        } else {
            return mWebComponent.isTabVisible();
        }
    }

    @Override
    public void onPageFinished() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Guarded so lifecycle calls do nothing while the component field is unbound.
        if (null != mWebComponent) {
            mWebComponent.resumeWeb();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != mWebComponent) {
            mWebComponent.pauseWeb();
        }
    }

    @Override
    public void onBackPressed() {
        uiHelper.goBack();
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // uiHelper is null when initWeb finished early, so the listener and web cleanup run only
        // after a full setup.
        if (null != uiHelper) {
            if (null != mWebComponent) {
                uiHelper.unregisterWeChat();
                mWebComponent.destroyWeb();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 从Intent中拿到URL参数
     */
    private void parseUrlFromIntent(Intent intent) {
        if (!TextUtils.isEmpty(url)) return;
        Uri uri = intent.getData();
        if (null == uri) {
            return;
        }
        String schema = uri.getScheme();
        // Either of two custom schemes is accepted, and the host is compared case-insensitively,
        // so "YLWEB" matches as well as "ylweb".
        if (null != schema
                && ("solnevik.419805549".equals(schema) || "solnevik419805549".equals(schema))) {
            if ("ylweb".equalsIgnoreCase(uri.getHost())) {
                // Only a page of the app's own server is opened from a link.
                String link = uri.getQueryParameter("url");
                // Example: if the link's host equals the host of Constant.SERVER_URL, it is
                // loaded. Any other host, or a link with no host, is ignored, url stays empty and
                // the activity finishes.
                if (null != link && Uri.parse(Constant.SERVER_URL).getHost().equalsIgnoreCase(Uri.parse(link).getHost())) {
                    this.url = link;
                }
            }
        }
    }

    /**
     * 刷新标题栏
     */
    private void updateTitle(final String url) {
        // A fixed title from the builder takes priority; otherwise the given URL is shown, set on
        // the UI thread.
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTitleView.setText(url);
                }
            });
        }
    }

    /**
     * 跳转到网页
     */
    public static void start(Context context, String url, String title, boolean canShare, String shareContent) {
        start(context, url, title, canShare, shareContent, null);
    }

    /**
     * The optional bundle is added after the four named extras, so a key in it with the same name
     * replaces that value.
     */
    public static void start(Context context, String url, String title, boolean canShare, String shareContent, Bundle bundle) {
        Intent intent = new Intent(context, WebActivity.class)
                .putExtra("url", url)
                .putExtra("title", title)
                .putExtra("canShare", canShare)
                .putExtra("share_content", shareContent);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String url, String title) {
        start(context, url, title, false, null);
    }


    public void onViewClicked(View view) {
        view.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the component so it can receive answers to activities it started
        // itself.
        mWebComponent.handleActivityResult(this, requestCode, resultCode, data);
    }
}
