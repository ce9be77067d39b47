package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/** Stand-in for the TopOn ad SDK's entry point: init only notes the app id. */
public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
        Log.i("TopOn", "init " + appId);
    }
}
