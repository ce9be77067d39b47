package cn.thinkingdata.android;

import android.content.Context;

/** Stand-in for ThinkingData's config: only the project id is kept, as nothing is sent. */
public class TDConfig {
    final String appId;

    private TDConfig(String appId) {
        this.appId = appId;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        // The server address is ignored here, though ThinkingData's config keeps it as where
        // records are sent.
        return new TDConfig(appId);
    }
}
