package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityMessageTest {
    @Test
    public void queuedMessagesReachUnityInOrder() {
        UnityMessage.GetMessage("a");
        UnityMessage.GetMessage("b");
        UnityMessage.SendMessage();
        UnityMessage.SendMessage();

        assertEquals(Arrays.asList("SDK.OnMessge: 0:a", "SDK.OnMessge: 1:b"), Unity.messages());
    }

    @Test
    public void queueHoldsFiftyMessages() {
        // Sixty messages are queued, ten more than the queue holds.
        for (int i = 0; i < 60; i++) UnityMessage.GetMessage("m" + i);
        UnityMessage.SendMessage();

        assertEquals(50, Unity.messages().size());
        // The 50th message sent is m49, so the first fifty are kept, in order.
        assertEquals("SDK.OnMessge: 49:m49", Unity.messages().get(49));
    }

    @Test
    public void jsonHelpersReadValuesAndAnswerNullOnBadInput() {
        JSONObject json = UnityMessage.CreateJson("{\"sku\":\"gem_10\",\"count\":3}");
        assertEquals("gem_10", UnityMessage.GetString(json, "sku"));
        assertEquals(Integer.valueOf(3), UnityMessage.GetInt(json, "count"));
        // The two numbers are joined with a pipe.
        assertEquals("3|1", UnityMessage.PurchasesResultBuilder(3, 1));

        assertNull(UnityMessage.GetString(json, "missing"));
        // "sku" holds a string, so asking for an int gives null rather than an exception.
        assertNull(UnityMessage.GetInt(json, "sku"));
        // Clearing makes the parse error the first message.
        ShadowLog.clear();
        assertNull(UnityMessage.CreateJson("{oops"));
        assertTrue(Unity.messages().get(0).startsWith("SDK.OnMessge: org.json.JSONException"));
    }
}
