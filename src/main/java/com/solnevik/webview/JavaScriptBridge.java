package com.solnevik.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The bridge of one CommonWebView. The page reaches it as the window object {@code jsbridge} and
 * sends commands with invoke; the app answers the page with callJs and executeJs. Scripts run on the
 * main thread in the web view's visible tab, and their results reach the callback on the main
 * thread.
 */
public class JavaScriptBridge {
    private static final long INVOKE_TIMEOUT_SECONDS = 10;
    private final CommonWebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    JavaScriptBridge(CommonWebView webView) {
        this.webView = webView;
    }

    /**
     * Called by the page, on the bridge thread: runs the command on the main thread and returns its
     * result as text (JSON for objects), or null when there is none or it takes over 10 seconds.
     */
    @JavascriptInterface
    public String invoke(final String command, final String argString) {
        FutureTask<Object> task = new FutureTask<>(new Callable<Object>() {
            @Override
            public Object call() {
                return webView.dispatchCommand(command, argString);
            }
        });
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
        try {
            Object result = task.get(INVOKE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            return result == null || result instanceof String ? (String) result : JSON.toJSONString(result);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calls a page function, e.g. {@code payResult(0)}; a function the page lacks gives null rather
     * than an error.
     */
    public void callJs(String call, ValueCallback<String> callback) {
        executeJs("(function(){try{return " + call + ";}catch(e){}})()", callback);
    }

    /**
     * Runs a script in the page from any thread; callback, if any, gets its value (strings
     * unquoted, undefined as null).
     */
    public void executeJs(final String script, final ValueCallback<String> callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    executeJs(script, callback);
                }
            });
            return;
        }
        webView.getCurrentTab().evaluateJavascript(script, callback == null ? null : new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value == null || "null".equals(value) ? null
                        : value.startsWith("\"") ? (String) JSON.parse(value) : value);
            }
        });
    }
}
