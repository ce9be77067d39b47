package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer: a message to a game object is written as one log
 * line, tag "Unity", such as "SDK.OnMessge: text".
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String text) {
        Log.i("Unity", gameObject + "." + method + ": " + text);
    }
}
