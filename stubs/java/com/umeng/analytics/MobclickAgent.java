/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the served SDK does not load
 * on a JVM (its classes fail verification), so events are recorded here and written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    /** Every event recorded, as "id:label", oldest first. */
    public static final List<String> events = new ArrayList<>();

    public static synchronized void onEvent(Context context, String eventId, String label) {
        events.add(eventId + ":" + label);
        Log.i("MobclickAgent", eventId + " " + label);
    }
}
