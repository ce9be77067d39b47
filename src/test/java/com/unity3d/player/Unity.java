package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Test helper: starts the game's activity as the game does and reads what Unity and analytics got. */
final class Unity {
    static UnityPlayerActivity start() {
        // setup() runs create, start and resume, as a device would.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Runs what start-up posted, such as the ad loads, before a test reads messages.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every message sent to Unity so far, as "SDK.Method: text". */
    static List<String> messages() {
        List<String> messages = new ArrayList<>();
        // Messages are the log lines tagged "Unity", so ShadowLog.clear() drops them too.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) messages.add(item.msg);
        return messages;
    }

    /** The records of the analytics stand-in so far. */
    static List<JSONObject> analytics() throws JSONException {
        List<JSONObject> records = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThinkingAnalytics")) records.add(new JSONObject(item.msg));
        return records;
    }

    /**
     * Gives the last record with this event name, or null if there is none.
     */
    static JSONObject lastEvent(String name) throws JSONException {
        JSONObject last = null;
        for (JSONObject record : analytics()) if (name.equals(record.optString("#event_name"))) last = record;
        return last;
    }
}
