/*
 * Buffers status text in a static queue of at most 50 entries and flushes it in order to "SDK"
 * OnMessge. It also offers JSON helpers that return null instead of throwing when parsing or a
 * lookup fails.
 */
package com.unity3d.player;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityMessage {

    private static Queue<String> queue = new LinkedList<String>();
    private static int limitCount = 50;
    public static  void GetMessage(String message)
    {
        int count = queue.size();
        // The size is checked before adding, so up to 50 messages can be queued and later ones are
        // dropped.
        if(count >= limitCount){
            return;
        }
        // The prefix is the queue size when queued, so the third message gets "2:"; after
        // SendMessage empties the queue, numbering restarts at 0.
        queue.offer(count+":"+message);
    }

    public static void SendMessage()
    {
        // Drains in first-in, first-out order until the queue is empty.
        while(!queue.isEmpty()){
            UnityPlayer.UnitySendMessage("SDK", "OnMessge",  queue.poll());
        }
    }

    public static JSONObject CreateJson(String jsonFormat)
    {
        JSONObject output = null;
        try {
            // Invalid text leaves output null and reports the parse error to Unity.
            output = new JSONObject(jsonFormat);
        } catch (JSONException e) {
            UnityPlayer.UnitySendMessage("SDK", "OnMessge", e.toString());
        }
        return  output;
    }

    public static String GetString(JSONObject json,String name)
    {
        try
        {
            // A missing key prints the stack trace and returns null.
            return json.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Integer GetInt(JSONObject json,String name)
    {
        try
        {
            // Returns a boxed Integer, so a missing or non-numeric value gives null rather than 0.
            return json.getInt(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String PurchasesResultBuilder(int code,int color)
    {
        // For example, code 3 and color 5 give "3|5".
        return code +"|" + color;
    }
}
