/*
 * Wraps the TCAgent analytics agent for page and event tracking. sendEvent builds a dotted event
 * name from an id and optional labels and posts it, with or without a single extra label.
 * reportOnce adds an in-memory list of sent ids, so an event goes out at most once until
 * clearReportedEvents is called. trackResume and trackPause forward activity lifecycle calls to
 * the agent.
 */
package com.solnevik.ironnote.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.tendcloud.tenddata.TCAgent;
import com.solnevik.ironnote.core.AppContext;

import java.util.ArrayList;
import java.util.List;

public class Analytics {
    private static final String TAG = "Analytics";
    /**
     * Ids sent through reportOnce. The list is process-wide and not persisted, so it starts empty
     * after each restart.
     */
    private static List<String> reportedEvents = new ArrayList<String>();

    public static void addReportedEvent(String eventId) {
        reportedEvents.add(eventId);
    }

    public static void clearReportedEvents() {
        reportedEvents.clear();
    }

    public static boolean isReported(String eventId) {
        return reportedEvents.contains(eventId);
    }

    /**
     * The id is recorded only after sendEvent returns. sendEvent swallows its exceptions, so a
     * failed send still marks the id as reported.
     */
    public static void reportOnce(String eventId, String... labels) {
        if (!isReported(eventId)) {
            sendEvent(eventId, null, labels);
            addReportedEvent(eventId);
        }
    }

    public static void trackResume(Activity activity) {
        TCAgent.onResume(activity);
    }

    public static void trackPause(Activity activity) {
        TCAgent.onPause(activity);
    }

    /**
     * Example: id " open " with labels ("a", "", "non-report-x", "b") gives the event name
     * "open.a.b". The id is trimmed, and labels that are empty or start with "non-report" are
     * dropped. Any exception, including one from a null eventId, is printed and swallowed.
     */
    public static void sendEvent(String eventId, String label, String... labels) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(eventId.trim());
            if (labels != null) {
                for (int i = 0; i < labels.length; i++) {
                    String label2 = labels[i];
                    if (!TextUtils.isEmpty(label2) && !label2.startsWith("non-report")) {
                        sb.append(".");
                        sb.append(label2);
                    }
                }
            }
            if (label == null) {
                TCAgent.onEvent(AppContext.getContext(), sb.toString());
            } else {
                TCAgent.onEvent(AppContext.getContext(), sb.toString(), label);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
