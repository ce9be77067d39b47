/*
 * Checks that time spent in the background is reported when the game comes back. The activity is
 * stopped while the process reads as cached, then restarted with foreground importance after a 1.5
 * s pause. The last Unity message must then be SDK.OnSendLeftTime with a value of at least 1.
 */
package com.unity3d.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameLeftTest {
    /**
     * Makes the ActivityManager report a single process, named after the app, at the given
     * importance.
     */
    private static void setImportance(Context context, int importance) {
        RunningAppProcessInfo process = new RunningAppProcessInfo(context.getApplicationInfo().processName, 1, null);
        process.importance = importance;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void timeInTheBackgroundIsSentOnReturn() throws Exception {
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        setImportance(game.get(), RunningAppProcessInfo.IMPORTANCE_CACHED);
        game.pause().stop();
        // This sleep is what lets the reported value reach at least 1.
        Thread.sleep(1500);
        setImportance(game.get(), RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        game.start();

        List<String> messages = Unity.messages();
        String left = messages.get(messages.size() - 1);
        // Index 20 is just past "SDK.OnSendLeftTime: ", which is 20 characters long.
        assertTrue(left, left.startsWith("SDK.OnSendLeftTime: ") && Integer.parseInt(left.substring(20)) >= 1);
    }
}
