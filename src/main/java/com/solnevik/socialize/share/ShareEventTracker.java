package com.solnevik.socialize.share;

/**
 * Callbacks of a share; the app overrides the ones it needs. Each key is the target's SOC_MEDIA
 * name, such as "WEIXIN". In order: reportEvent and onStart, then onResult or onError.
 */
public class ShareEventTracker {

    /**
     * A target was picked.
     */
    public void reportEvent(String key) {
    }

    public void onStart(String key) {
    }

    /**
     * The target app accepted the share; it does not say whether the user went on to send it.
     */
    public void onResult(String key) {
    }

    public void onError(String key, Throwable error) {
    }
}
