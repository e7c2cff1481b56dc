/*
 * Callbacks that MyReceiver calls with the raw broadcast intent for received or opened
 * notifications.
 */
package com.solnevik.push;

import android.content.Intent;

public interface PushHandlerImpl {
    void onNotificationReceived(Intent intent);

    void onNotificationOpened(Intent intent);
}
