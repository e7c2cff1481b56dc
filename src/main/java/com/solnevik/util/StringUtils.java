package com.solnevik.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Appends suffix to text, keeping the result within maxLength characters. The suffix is cut
     * first, but never below minSuffixLength characters; then text is cut from its end. With
     * room for both, text + suffix comes back whole.
     */
    public static String truncateWithSuffix(String text, String suffix, int minSuffixLength, int maxLength) {
        if (text == null) {
            text = "";
        }
        if (suffix == null) {
            suffix = "";
        }
        if (text.length() + suffix.length() <= maxLength) {
            return text + suffix;
        }
        int keep = Math.max(minSuffixLength, maxLength - text.length());
        keep = Math.max(0, Math.min(keep, Math.min(suffix.length(), maxLength)));
        suffix = suffix.substring(0, keep);
        if (text.length() + keep > maxLength) {
            text = text.substring(0, Math.max(0, maxLength - keep));
        }
        return text + suffix;
    }
}
