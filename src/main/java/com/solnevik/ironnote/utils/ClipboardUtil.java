/*
 * Copies plain text to the system clipboard and reads the first clip item back as trimmed text.
 */
package com.solnevik.ironnote.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtil {

    /**
     * For null or empty content it returns false without touching the clipboard. It returns true
     * once the clip is set.
     */
    public static boolean copyText(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
        return true;
    }

    /**
     * Returns null when there is no clip, no first item or only empty text. Otherwise only item 0
     * is read, and its text is trimmed.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData data = clipboard.getPrimaryClip();
        if (data == null) {
            return null;
        }
        final ClipData.Item i = data.getItemAt(0);
        if (i == null) {
            return null;
        }
        if (TextUtils.isEmpty(i.getText())) {
            return null;
        }

        return i.getText().toString().trim();
    }
}
