package com.solnevik.webview;

/**
 * Receives a value later, such as the result of a script run in the page; it is called on the
 * main thread.
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
