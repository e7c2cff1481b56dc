// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata); no real analytics service is behind it.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

/**
 * Every call is accepted and dropped.
 */
public class TCAgent {

    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
