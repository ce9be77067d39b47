/*
 * Tests the analytics bridge by reading each record that ThinkingAnalyticsSDK writes to the log.
 * GameEvent takes either "name|json" or a bare name. Login tags later events with the account id,
 * and Logout removes both that id and the super properties. Because the SDK instance is static, a
 * test that sets super properties logs out at the end so they do not reach later events.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Analytics analytics = Analytics.getInstance();

    @Before
    public void start() {
        Unity.start();
    }

    @Test
    public void loginTagsLaterEventsAndLogoutClearsAccountAndSuperProperties() throws Exception {
        analytics.Login("player-7");
        analytics.PublicEvent("{\"channel\":\"gp\"}");
        // The text before the pipe is the event name, and the JSON after it becomes the
        // properties.
        analytics.GameEvent("level_up|{\"level\":3}");
        JSONObject event = Unity.lastEvent("level_up");
        assertEquals("player-7", event.getString("#account_id"));
        assertEquals(3, event.getJSONObject("properties").getInt("level"));
        assertTrue(Unity.messages().contains("SDK.OnMessge: 登录id:player-7"));

        analytics.Logout();
        analytics.GameEvent("open_shop");
        event = Unity.lastEvent("open_shop");
        assertFalse(event.has("#account_id"));
        // The channel super property set before logout is gone, so the properties are empty.
        assertEquals(0, event.getJSONObject("properties").length());
    }

    @Test
    public void superAndUserPropertiesAreRecorded() throws Exception {
        analytics.PublicEvent("{\"vip\":2}");
        analytics.UserData("{\"name\":\"kim\"}");
        analytics.OnceUserData("{\"first_day\":\"mon\"}");
        analytics.GameEvent("open_shop");

        assertEquals(2, Unity.lastEvent("open_shop").getJSONObject("properties").getInt("vip"));
        List<JSONObject> records = Unity.analytics();
        // user_set and user_setOnce are logged before open_shop, which makes them records 0 and 1.
        JSONObject userSet = records.get(0), userSetOnce = records.get(1);
        assertEquals("user_set", userSet.getString("#type"));
        assertEquals("kim", userSet.getJSONObject("properties").getString("name"));
        assertEquals("user_setOnce", userSetOnce.getString("#type"));
        assertEquals("mon", userSetOnce.getJSONObject("properties").getString("first_day"));
        // Clears the vip super property so it is not merged into other tests' events.
        analytics.Logout();
    }

    @Test
    public void badJsonIsReportedAndTheEventStillTracked() throws Exception {
        // Malformed JSON after the pipe.
        analytics.GameEvent("x|{oops");

        assertTrue(Unity.messages().get(Unity.messages().size() - 1).startsWith("SDK.OnMessge: org.json.JSONException"));
        // The parse error is reported, yet the event is still tracked, with empty properties.
        assertEquals(0, Unity.lastEvent("x").getJSONObject("properties").length());
    }
}
