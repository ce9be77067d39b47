/*
 * Tests rewarded ads on a started activity. Showing a loaded ad rewards the player with
 * SDK.OnAdAward, records ad_show, ad_end and ad_revenue events, and loads the ad again. Showing an
 * ad that is not loaded, or an unknown code, sends failure messages to Unity instead.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingTest {
    @Before
    public void start() {
        Unity.start();
        // Clearing after start drops the init and ad-loaded messages, so later checks see only
        // what the shows produced.
        ShadowLog.clear();
    }

    @Test
    public void loadedAdPlaysRewardsTracksAndReloads() throws Exception {
        Advertising.getInstance().StartShowAd("1");
        // Running the main looper lets the reward and reload messages arrive.
        Unity.idle();
        Advertising.getInstance().StartShowAd("4");
        Unity.idle();

        assertEquals(2, Collections.frequency(Unity.messages(), "SDK.OnAdAward: "));
        JSONObject end = Unity.lastEvent("ad_end").getJSONObject("properties");
        assertEquals("reward_offline_avoid", end.getString("ad_id"));
        assertEquals(4, end.getInt("ad_situation"));
        assertTrue(end.getBoolean("view_complete"));
        assertTrue(end.has("ad_duration"));
        assertEquals(4, Unity.lastEvent("ad_show").getJSONObject("properties").getInt("ad_situation"));
        assertEquals(0, Unity.lastEvent("ad_revenue").getJSONObject("properties").getDouble("revenue_amount"), 0);

        // A third award from code 1 proves its ad was reloaded after the first show.
        Advertising.getInstance().StartShowAd("1");
        Unity.idle();
        assertEquals(3, Collections.frequency(Unity.messages(), "SDK.OnAdAward: "));
    }

    @Test
    public void adNotLoadedYetOrUnknownCodeIsReportedToUnity() {
        // The first show uses up the loaded ad, and its messages are then cleared. The second show
        // finds nothing loaded, and code 7 matches no ad type.
        Advertising.getInstance().StartShowAd("2");
        ShadowLog.clear();
        Advertising.getInstance().StartShowAd("2");
        Advertising.getInstance().StartShowAd("7");

        assertEquals(Arrays.asList("SDK.OnMessge: 激励广告还未加载，播放失败", "SDK.OnShowAdFailed: ",
                "SDK.OnMessge: 找不到该广告类型:7"), Unity.messages());
        // Idling completes the reload, so its message follows the three failure messages at index
        // 3.
        Unity.idle();
        assertEquals("SDK.OnMessge: 激励广告加载完成", Unity.messages().get(3));
    }
}
