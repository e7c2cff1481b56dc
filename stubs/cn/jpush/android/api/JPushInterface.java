// Stand-in for the JPush push SDK (cn.jpush.android.api); no real push service is behind it.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The device never registers, so no push message ever arrives.
 */
public class JPushInterface {
    private static final Pattern VALID_TAG = Pattern.compile("^[\\p{L}\\p{N}_!@#$&*+=.|]{1,40}$");

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    /**
     * Keeps the tags of 1 to 40 letters, digits and _!@#$&*+=.| characters.
     */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<String>();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null && VALID_TAG.matcher(tag).matches()) {
                    valid.add(tag);
                }
            }
        }
        return valid;
    }

    /**
     * Empty: there is no registration.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
