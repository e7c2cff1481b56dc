package com.solnevik.util;

public class I18NUtil {

    /**
     * The app ships Chinese text only, so the text comes back unchanged.
     */
    public static String localize(String text) {
        return text;
    }
}
