// Stand-in for the Walle channel reader (com.meituan.android.walle); no real channel data is behind it.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    /**
     * The APK carries no channel, so the given default comes back.
     */
    public static String a(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
