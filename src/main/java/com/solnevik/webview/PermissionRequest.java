package com.solnevik.webview;

/**
 * Android permissions asked for through {@link WebViewInterceptor#requestPermission}. The host asks
 * the user and answers with grant or deny; only the first answer reaches onGranted or onDenied.
 */
public abstract class PermissionRequest {
    /** The Android permissions needed. */
    public String[] permissions;
    /** Why they are needed, for the host to show before asking. */
    public String rationale;
    /** What is lost without them, for the host to show after a refusal. */
    public String deniedTip;
    /** The kind of request, chosen by the caller (the file selector uses 2 for camera, 3 for storage). */
    public int type;
    private boolean answered;

    public abstract void onGranted();

    public abstract void onDenied();

    public void grant() {
        if (!answered) {
            answered = true;
            onGranted();
        }
    }

    public void deny() {
        if (!answered) {
            answered = true;
            onDenied();
        }
    }
}
