package cn.thinkingdata.android;

import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ThinkingData analytics SDK: it keeps the account id, the device id and the super
 * properties, and writes each record (track, user_set, user_setOnce) as one JSON log line, tag
 * "ThinkingAnalytics", instead of sending it to the server. Super properties are merged into events.
 */
public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_CRASH
    }

    private static ThinkingAnalyticsSDK instance;
    private final TDConfig config;
    private final String deviceId = UUID.randomUUID().toString();
    private String accountId;
    private JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        // The first config wins and later app ids are ignored, unlike ThinkingData's SDK, which
        // keeps one instance per app id.
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(config);
        }
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        // Automatic events come from the app's life cycle on a device; the stand-in records none.
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void logout() {
        accountId = null;
    }

    public void setSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        copy(superProperties, merged);
        copy(properties, merged);
        record("track", eventName, merged);
    }

    public void user_set(JSONObject properties) {
        record("user_set", null, properties);
    }

    public void user_setOnce(JSONObject properties) {
        record("user_setOnce", null, properties);
    }

    private void record(String type, String eventName, JSONObject properties) {
        try {
            JSONObject data = new JSONObject();
            data.put("#type", type);
            data.put("#event_name", eventName);
            data.put("#account_id", accountId);
            data.put("#distinct_id", deviceId);
            data.put("#app_id", config.appId);
            data.put("properties", properties == null ? new JSONObject() : properties);
            Log.i("ThinkingAnalytics", data.toString());
        } catch (JSONException e) {
            Log.e("ThinkingAnalytics", e.toString());
        }
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) return;
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                to.put(key, from.get(key));
            }
        } catch (JSONException e) {
            Log.e("ThinkingAnalytics", e.toString());
        }
    }
}
