/*
 * Checks that ExitHelper.exitApp posts the exit to the context's main looper instead of running
 * it. A context wrapper returns a looper that never loops, and dumping that looper's queue must
 * show an ExitAction callback.
 */
package com.zenbevio.exit;

import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitHelperTest {
    @Test
    public void exitIsHandedToTheMainThread() throws Exception {
        // A main thread that never loops, so the exit is queued but never run (it would end the JVM).
        Looper[] mainLooper = new Looper[1];
        Thread main = new Thread(() -> {
            Looper.prepare();
            mainLooper[0] = Looper.myLooper();
        });
        main.start();
        // Joining guarantees that the looper has been stored before the wrapper returns it.
        main.join();

        ExitHelper.exitApp(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Looper getMainLooper() {
                return mainLooper[0];
            }
        });

        StringBuilder queued = new StringBuilder();
        // The dump lists the messages waiting in the queue, together with their callbacks.
        mainLooper[0].dump(queued::append, "");
        assertTrue(queued.toString(), queued.toString().contains("callback=com.zenbevio.exit.ExitAction"));
    }
}
