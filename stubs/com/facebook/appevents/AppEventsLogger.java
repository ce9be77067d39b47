package com.facebook.appevents;

import android.content.Context;

/** Stand-in for Facebook's app events logger: the project only creates it. */
public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }
}
