/*
 * A ShareEventTracker subclass whose reportEvent ignores the key and does nothing.
 */
package com.solnevik.ironnote.share;

import com.solnevik.socialize.share.ShareEventTracker;

public class ShareEventTrackerExpand extends ShareEventTracker {
    public void reportEvent(String key) {
    }
}
