/*
 * Sits between a CommonWebView and its host screen: it intercepts URL loads, downloads, SSL
 * errors, permission requests, image saves and JavaScript bridge commands, and reports back
 * through a WebCallBack. The host builds it with a callback and an optional root view. Attaching
 * the web view registers WebComponentHandle, configureWebView applies the settings, and initViews
 * wires the title bar buttons. Bridge commands arrive in handleCommand and are routed by name in
 * dispatchCommand; anything unmatched or throwing goes to the superclass. Back navigation asks the
 * page first, then closes an extra tab, then steps back in history, and only then finishes the
 * page.
 */
package com.solnevik.ironnote.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppContext;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.util.ExecutorUtil;
import com.solnevik.util.FileUtil;
import com.solnevik.util.NetUtil;
import com.solnevik.util.ToastMaster;
import com.solnevik.util.executor.Priority;
import com.solnevik.webview.CommonWebView;
import com.solnevik.webview.PermissionRequest;
import com.solnevik.webview.ValueCallback;
import com.solnevik.webview.WebComponent;
import com.solnevik.webview.WebViewInterceptor;
import com.solnevik.widget.UIActionSheet;
import com.solnevik.widget.UIAlertView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 基本UI交互模块
 */
public class WebBaseUIHelper extends WebViewInterceptor {
    /**
     * Request code whose activity result makes the page run ycinfoCallback() in onActivityResult.
     */
    private final static int YC_INFO_REQUEST_CODE  = 9010;
    /**
     * Request code whose activity result reloads the web view in onActivityResult.
     */
    private final static int GYLQ_PAY_REQUEST_CODE = 10010;
    /**
     * Created in the constructor from the callback's activity with no app id, and released by
     * unregisterWeChat.
     */
    private IWXAPI wxApi = null;
    /**
     * Supplies the host activity, back state and share dialog; it must be non-null, since the
     * constructor calls getActivity on it at once.
     */
    protected WebCallBack callBack;

    /**
     * rootView may be null, in which case initViews wires nothing.
     */
    public WebBaseUIHelper(WebCallBack callBack, View rootView, com.solnevik.webview.WebComponent webComponent) {
        super(webComponent);
        this.callBack = callBack;
        this.rootView = rootView;
        wxApi = WXAPIFactory.createWXAPI(callBack.getActivity(), null);
    }

    /**
     * 链接是否直接在Activity内打开
     */
    private boolean openLinksInActivity = false;

    /**
     * 设置链接在Activity内打开
     *
     * @param openLinksInActivity
     */
    public void setOpenLinksInActivity(boolean openLinksInActivity) {
        this.openLinksInActivity = openLinksInActivity;
    }

    /**
     * Kept so configureWebView can read it; setTabEnabled also forwards it to the web view.
     */
    private boolean tabEnabled = false;

    /**
     * The web view must already be attached, because the value is forwarded to it immediately.
     */
    public void setTabEnabled(boolean isTabEnabled) {
        this.webView.setTabEnabled(isTabEnabled);
        this.tabEnabled = isTabEnabled;
    }

    @Override
    public void attachWebView(CommonWebView webView) {
        super.attachWebView(webView);
        // The bridge handlers in WebComponentHandle become available only after this call, which
        // runs after the base class has attached the view.
        webView.addProtocolHandler(new WebComponentHandle());
    }

    @Override
    public void detachWebView(CommonWebView webView) {
        super.detachWebView(webView);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Recorded before any branch, so links that are handled outside the web view also update
        // currentUrl.
        currentUrl = url;
        if (url.startsWith("http://wpa.qq.com/msgrd")) {
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
            return true;
        }

        // With openLinksInActivity set, each http or https link opens a new WebActivity and the
        // current page stays; other schemes still reach the superclass.
        if (openLinksInActivity && (url.startsWith("http://") || url.startsWith("https://"))) {
            WebActivity.start(getActivity(), url, "", true, "");
            return true;
        }

        boolean bref = super.shouldOverrideUrlLoading(view, url);
        return bref;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public void onUrlChanged(WebView view, String url) {
        handleUrl(url);
    }

    protected Handler handler = new Handler();

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Navigation state is refreshed before the host is told that the page finished.
        updateNavigation(webView);
        callBack.onPageFinished();
    }

    /**
     * 添加权限相应
     *
     * @param request
     */
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        ((BaseActivity) getActivity()).requestPermissions(request.permissions, null, new Runnable() {
            // The first runnable passes a grant to the page and the second a denial; the host
            // activity must be a BaseActivity or the cast above throws.
            @Override
            public void run() {
                request.grant();
            }
        }, new Runnable() {
            @Override
            public void run() {
                request.deny();
            }
        });
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
    }

    @Override
    public String getOpenId() {
        // Empty string when nobody is logged in; otherwise the user's OpenId converted to text.
        return UserCenter.getInstance().isLoggedIn() ? String.valueOf(UserCenter.getInstance().getUser().OpenId) : "";
    }

    /**
     * 设置当前正常展示的Url
     */
    protected String currentUrl = null;

    @Override
    public String resolveUrl(String url) {
        String ret = "";
        try {
            String aStr = URLFormatter.format(url);
            // When format gives null or "", the raw url goes to formatDefault instead; a throw
            // from either formatter ends in "".
            if (TextUtils.isEmpty(aStr)) {
                return URLFormatter.formatDefault(url);
            }
            ret = aStr != null ? aStr : "";
        } catch (Exception ignored) {

        }
        return ret;
    }

    @Override
    public Activity getActivity() {
        return callBack.getActivity();
    }

    @Override
    public String formatUrl(String url) {
        // The null map means no extra parameters are handed to the formatter.
        return URLFormatter.formatWithParams(url, (HashMap) null);
    }

    @Override
    public void onDownloadStart(Context context, String url, String contentDisposition, String mimetype) {
        try {
            // On a mobile network the user is asked first, and "继续下载" starts the download.
            // Otherwise it starts at once, and the same close step below runs.
            if (NetUtil.isMobileNetwork(context)) {
                new UIAlertView(callBack.getActivity()).configure("", "正在使用非WIFI网络下载", false, new UIAlertView.UIAlertViewDelegate() {
                    @Override
                    public void onCancel3(UIAlertView view) {
                        // Cancel closes the page that started the download, but only when the
                        // callback reports canGoBack: the current tab if the web view holds more
                        // than one child, otherwise the whole activity.
                        if (callBack.canGoBack()) {
                            if (WebBaseUIHelper.this.webView.getChildCount() > 1) {
                                WebBaseUIHelper.this.webView.closeTab(WebBaseUIHelper.this.webView.getCurrentTab());
                            } else {
                                callBack.getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onButtonClick(UIAlertView view, int index) {
                        if (index == 0) {
                            // The qualified super call reaches the base download handling from
                            // inside the anonymous delegate; only button index 0 gets here.
                            WebBaseUIHelper.super.onDownloadStart(context, url, contentDisposition, mimetype);
                        }
                    }
                }, "取消下载", "继续下载").show();
            } else {
                super.onDownloadStart(context, url, contentDisposition, mimetype);
                if (callBack.canGoBack()) {
                    if (webView.getChildCount() > 1) {
                        webView.closeTab(webView.getCurrentTab());
                    } else {
                        callBack.getActivity().finish();
                    }
                }
            }
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void requestSaveImage(final Context context, final String url, boolean showActionSheet) {
        // With the sheet shown, saving happens only for button index 0; cancelling does nothing.
        if (showActionSheet) {
            new UIActionSheet(context).configure(null, new UIActionSheet.UIActionSheetDelegate() {
                @Override
                public void onCancel2(UIActionSheet view) {

                }

                @Override
                public void onButtonClick(UIActionSheet view, int index) {
                    if (index == 0) {
                        saveImage(context, url);
                    }
                }
            }, "取消", null, "保存图片").show();
        } else {
            saveImage(context, url);
        }
    }

    private void saveImage(final Context context, final String imageUrl) {
        // Network and file work run on the shared executor at low priority, off the calling
        // thread.
        ExecutorUtil.executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                InputStream in = null;
                try {
                    URL url = new URL(imageUrl);
                    con = (HttpURLConnection) url.openConnection();
                    in = con.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The name is "WNL_" plus the current time in milliseconds and ".png", so
                    // saves made in different milliseconds get distinct files.
                    FileUtil.saveBitmap(context, bitmap, "WNL_" + System.currentTimeMillis() + ".png");
                    ToastMaster.show(context, "图片保存成功");
                } catch (Throwable ex) {
                    Log.e("File", "图片保存失败", ex);
                    ToastMaster.show(context, "图片保存失败");
                } finally {
                    // The stream and connection are released in finally whether or not saving
                    // succeeded; a failure while closing is ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }, Priority.LOW);
    }

    public void initViews() {
        // Without a root view, none of the title bar controls are wired.
        if (rootView == null)
            return;
        titleView = (TextView) rootView.findViewById(R.id.title);
        // The layout must contain R.id.back, because its listener is set without a null check;
        // close and share are optional.
        backView = rootView.findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        closeView = rootView.findViewById(R.id.close);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.getActivity().finish();
                }
            });
        }
        // moreView is not looked up in this method, so it is wired only if it is already set.
        if (moreView != null) {
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.showMenu();
                }
            });
        }
        shareView = rootView.findViewById(R.id.share);
        if (shareView != null) {
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.requestShare(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String inValue) {
                            // Any reply other than "1", null included, opens the native share
                            // dialog; a reply of "1" leaves sharing to the page.
                            if (!"1".equalsIgnoreCase(inValue)) {
                                callBack.showShareDialog();
                            }
                        }
                    });
                }
            });
        }
    }

    public void goBack() {
        // The page is asked first, and a reply of "1" stops all native back handling.
        webView.requestGoBack(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if ("1".equalsIgnoreCase(value))
                    return;
                // Order matters: an extra tab is closed before history is used, and the page is
                // finished only when neither applies.
                if (hasExtraTabs()) {
                    closeCurrentTab();
                    return;
                }
                if (webView != null && webView.tryGoBack()) {

                } else {
                    finishPage();
                }
            }
        });
    }

    public boolean isShareShown() {
        // Requires initViews to have found R.id.share; otherwise shareView is null and this
        // throws.
        return shareView.isShown();
    }

    /**
     * 某些Activity返回处理，在此封装
     */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // Returns true for the two request codes handled here, and false for any other.
        if (requestCode == YC_INFO_REQUEST_CODE) {
            webView.evaluateScript("ycinfoCallback()", null);
            return true;
        } else if (requestCode == GYLQ_PAY_REQUEST_CODE) {
            webView.refresh();
            return true;
        }
        return false;
    }

    public void unregisterWeChat() {
        //取消注册微信
        if (wxApi != null)
            wxApi.unregisterApp();
    }

    /**
     * 处理待加载的URL
     */
    public void handleUrl(String url) {

    }

    @Override
    public Object handleCommand(CommonWebView webView, String command, JSONObject data, JSONObject arr) {
        try {
            // Any exception during dispatch goes to the superclass instead; for example,
            // "setastro" with null data throws on data.getString and ends in super.handleCommand.
            return dispatchCommand(webView, command, data, arr);
        } catch (Throwable ex) {
            return super.handleCommand(webView, command, data, arr);
        }
    }

    private Object dispatchCommand(CommonWebView webView, String command, JSONObject data, JSONObject arr) {
        // Names match case-sensitively, so "Auth" misses the "auth" case and reaches the
        // superclass.
        switch (command) {
            case "auth":
                handleAuth(data);
                return null;
            case "setreminder":
                // Single arguments arrive under key "0" of data.
                setReminder(data.getString("0"));
                return null;
            case "setastro":
                setAstro(data.getString("0"));
                return null;
            case "enterscorestore":
                enterScoreStore(data.getString("0"));
                return null;
            case "enterlogin":
                // Falls through to the return null below.
                enterLogin(data);
            case "jumptologin":
            case "nicknamechange":
                return null;
            case "gesture":
                handleGesture(data);
                return null;
            case "statistics":
                // The only case that checks data; an event is sent only when key "0" is present.
                if (data != null && data.containsKey("0")) {
                    Analytics.sendEvent(data.getString("0"), null);
                }
                return null;
            case "enablefullscreen":
                // Boolean.valueOf is true only for "true" in any letter case, so "1" or null turns
                // full screen off; then it falls through to return null.
                webView.setFullScreenEnabled(Boolean.valueOf(data.getString("0")));
            case "taebaichuan":
            case "jumptousercenter":
            case "jumptoscorecenter":
            case "jumptotolife":
            case "jumptorecommend":
            case "jumptoalarm":
            case "jumptotool":
            case "askbuddhahistory":
            case "askbuddhaagain":
                return null;
            case "setjryc":
                setJryc();
                return null;
            case "saveuserinfo":
                // Reads from arr under "argString", not from data.
                saveUserInfo(arr.getString("argString"));
                return null;
            case "getuserinfo":
                // The only case that returns a value to the page, here whatever getUserInfo gives.
                return getUserInfo(webView, data);

            case "getspringshow":
                // The "0" from getSpringShow is discarded, and the page receives null.
                getSpringShow(webView, data);
                return null;
            case "setspringshow":
                setSpringShow(data);
                return null;

            case "view_goldtask":
                viewGoldTask();
                return null;

            case "relayoutnav":
                relayoutNav(data);
                return null;
            case "getreminderlist":
                getReminderList(webView, data);
                return null;
            case "searchreminderandtodo":
                searchReminderAndTodo(webView, data);
                return null;
            case "getlocalsdksupport":
                getLocalSdkSupport(webView, data.getString("0"));
                // This uses break, not return, so after getLocalSdkSupport the command also goes
                // to the superclass.
                break;
            case "GYLQSuccessPay":
                // Refreshes the helper's attached web view, not the one passed in.
                this.webView.refresh();
                return null;
            case "getUserInfoAtGYLQ":
                handleGylqUserInfo(webView, data.getString("0"));
                return null;
            default:
                break;
        }
        // Reached by unmatched commands and by "getlocalsdksupport".
        return super.handleCommand(webView, command, data, arr);
    }

    private void handleGesture(JSONObject data) {
        if (data != null) {
            if (!data.containsKey("bottomtotop")) {

            }
        }
    }

    @Override
    public void releaseWebView(CommonWebView webView) {
        super.releaseWebView(webView);
    }

    /**
     * 初始化WebView设置
     *
     * @param webView
     */
    @Override
    public void configureWebView(CommonWebView webView) {
        // Skipped in edit mode, so a layout preview does no WebView or cookie setup.
        if (webView.isInEditMode())
            return;

        // Cookies are enabled before super.configureWebView; third-party cookies need API 21 and
        // are set for each web view.
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        super.configureWebView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setAllowFileAccess(true);
        // One private app directory holds the database, app cache and geolocation data.
        String cacheDirPath = AppContext.getContext().getDir("web-cache", Context.MODE_PRIVATE).getAbsolutePath();
        // 设置数据库缓存路径
        try {
            // Each settings group has its own try, so a failure skips only that group.
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDatabasePath(cacheDirPath);
        } catch (Exception e) {

        }
        // 设置 Application Caches 缓存目录
        try {
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(cacheDirPath);
            // 100 * 1024 * 1024 = 104,857,600 bytes, a 100 MiB cap.
            webSettings.setAppCacheMaxSize(100 * 1024 * 1024);
        } catch (Exception e) {

        }
        // 开启 Geolocation
        try {
            webSettings.setGeolocationEnabled(true);
            webSettings.setGeolocationDatabasePath(cacheDirPath);
        } catch (Exception e) {

        }
        // 画面响应Viewport
        webSettings.setUseWideViewPort(true);
        // Pages cannot open new windows, so window requests stay in this view.
        webSettings.setSupportMultipleWindows(false);
        // A wide viewport with overview mode fits wide pages to the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        //字体固定
        webSettings.setTextZoom(100);
        // With zoom off and text zoom fixed at 100%, the layout does not follow system font
        // scaling.
        webSettings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages still load HTTP images and media, but no HTTP scripts.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Runs after the settings above, so the final user agent string is the one sanitized.
        WebUrlHelper.sanitizeUserAgent(webView);
        // tabEnabled matters here only if setTabEnabled ran before this call.
        if (tabEnabled) {
            webSettings.setSupportMultipleWindows(false);
        }
    }

    /**
     * Returns the first value of a repeated parameter: "?id=3&id=4" gives "3". A missing key gives
     * an empty list, get(0) throws, and the fallback returns null; a null uri gives null.
     */
    public static String getQueryParameter(Uri uri, String query) {
        if (uri == null) {
            return null;
        }

        String queryParam;
        try {
            queryParam = uri.getQueryParameters(query).get(0);
        } catch (Exception e) {
            queryParam = uri.getQueryParameter(query);
        }
        return queryParam;
    }

    //region 需要自己处理的自定义schema
    private boolean openReminder(String data, WebView webView) {

        return true;
    }

    private boolean openTodo(String data, WebView webView) {

        return true;
    }


    protected boolean handleCustomScheme(String url, WebView webView) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String schemaType = uri.getHost();
        if (TextUtils.isEmpty(schemaType)) {
            return false;
        }

        if ("openreminder".equalsIgnoreCase(schemaType)) {
            return openReminder(getQueryParameter(uri, "reminderitem"), webView);
        } else if ("opentodo".equalsIgnoreCase(schemaType)) {
            return openTodo(getQueryParameter(uri, "todoitem"), webView);
        }
        return false;
    }


    /**
     * 认证处理
     */
    public Object handleAuth(JSONObject data) {

        return null;
    }

    @Override
    public String getExtraInfo() {

        return "";
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {

    }

    @Override
    public void queryInfo(String info, ValueCallback<String> callback) {

    }

    @Override
    public void updateTitle(String url, boolean isFixTitle) {

    }

    @Override
    public boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        /**
         * 显示证书错误
         */
        new UIAlertView(getActivity()).configure("提示", "访问未授权网站", false, new UIAlertView.UIAlertViewDelegate() {
            @Override
            public void onButtonClick(UIAlertView view, int index) {
                switch (index) {
                    case 0:
                    case 1:
                        handler.cancel();
                        break;
                }
            }

            @Override
            public void onCancel3(UIAlertView view) {

            }
        }, "取消", "继续").show();
        // Returns true right after showing the dialog; the handler is answered only from the
        // dialog's button callback.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public void checkHostActivity() {
        if (!(this.callBack.getActivity() instanceof WebActivity)) {
        }
    }

    protected void setAstro(String s) {
    }

    private void enterScoreStore(String s) {
    }

    private void getLocalSdkSupport(CommonWebView webView, String s) {
    }

    protected void enterLogin(JSONObject data) {
    }

    private void setReminder(String s) {
    }

    private void viewGoldTask() {
    }

    private void saveUserInfo(String data) {
    }

    private void handleGylqUserInfo(CommonWebView webView, String userNo) {
    }

    private void setJryc() {
    }

    public Object getUserInfo(CommonWebView webView, JSONObject data) {
        return null;
    }

    private void searchReminderAndTodo(CommonWebView webView, JSONObject data) {
    }


    private void relayoutNav(JSONObject data) {

    }

    private Object getSpringShow(CommonWebView webView, JSONObject data) {
        return "0";
    }

    private void setSpringShow(JSONObject data) {
    }

    private void getReminderList(CommonWebView webView, JSONObject data) {
    }
}
