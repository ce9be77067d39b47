package com.unity3d.player;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as Unity does, with Robolectric as the host: UnityPlayerActivity, then each call
 * of the system property "calls" (separated by ';'), Class.Method or Class.Method:argument, on the
 * class's getInstance() (statically where it has none), letting the main looper run after each.
 * A Context parameter gets the activity. Not named like a test: it runs only when asked for, as in
 * mvn -q test -Dtest=GameStart -Dcalls='Advertising.StartShowAd:1' -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void play() throws Exception {
        UnityPlayerActivity activity = Unity.start();
        // An unset or empty property runs no calls, only the start-up.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isEmpty()) continue;
            // Only the first ':' splits, so the argument may itself contain ':'.
            int colon = call.indexOf(':');
            String target = colon < 0 ? call : call.substring(0, colon);
            String argument = colon < 0 ? null : call.substring(colon + 1);
            int dot = target.lastIndexOf('.');
            // A target without '.' makes dot -1, and this substring throws.
            String className = target.substring(0, dot);
            // A bare class name is looked up in this package. A dotted one is used as given.
            Class<?> type = Class.forName(className.contains(".") ? className : "com.unity3d.player." + className);
            Object receiver = null;
            try {
                receiver = type.getMethod("getInstance").invoke(null);
            } catch (NoSuchMethodException e) {
                // a class of static methods
            }
            // The first public method with that name and at most one String or Context parameter
            // is called. A name with no match does nothing.
            for (Method method : type.getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (!method.getName().equals(target.substring(dot + 1)) || params.length > 1
                        || params.length == 1 && params[0] != String.class && params[0] != Context.class) continue;
                Object[] args = params.length == 0 ? new Object[0] : new Object[] {params[0] == String.class ? argument : activity};
                try {
                    Object result = method.invoke(receiver, args);
                    if (result != null) System.out.println(call + " -> " + result);
                } catch (InvocationTargetException e) {
                    // The method's own exception is printed, not rethrown, so later calls still
                    // run.
                    System.out.println(call + " -> " + e.getCause());
                }
                break;
            }
            // This runs what the call posted to the main looper before the next call.
            Unity.idle();
        }
    }
}
