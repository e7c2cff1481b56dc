/*
 * Checks through the Socialize singleton whether a social media app is installed; if not, it
 * reports false and, unless told not to, first shows a toast naming the channel.
 */
package com.solnevik.ironnote.share;

import android.app.Activity;

import com.solnevik.socialize.SOC_MEDIA;
import com.solnevik.socialize.Socialize;
import com.solnevik.util.ToastMaster;

public class PlatformHelper {
    static String installHintFormat = "你没有安装最新版%s，请先下载并安装";

    public static boolean ensureInstalled(Activity _context, SOC_MEDIA media) {
        return ensureInstalled(_context, media, true);
    }

    public static boolean ensureInstalled(Activity _context, SOC_MEDIA media, boolean isNotice) {
        // The name is looked up on every call but only used in the toast.
        String name = ShareResourceUtil.getMediaChannelName(media);
        if (!Socialize.getInstance().isInstalled(_context, media)) {
            if (isNotice) {
                ToastMaster.show(_context, String.format(installHintFormat, name));
            }
            return false;
        }
        return true;
    }

}
