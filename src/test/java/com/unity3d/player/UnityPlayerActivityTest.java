package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks that starting the activity gives each singleton this activity and sends the start-up
 * messages. Analytics reports first and the analysis SDK second. Login reports some time after
 * those, and four rewarded ads report loading.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    @Test
    public void startInitialisesEveryPartAndLoadsFourAds() {
        UnityPlayerActivity activity = Unity.start();

        assertSame(activity, Analytics.getInstance().activity);
        assertSame(activity, Advertising.getInstance().activity);
        assertSame(activity, GamePay.getInstance().activity);
        assertSame(activity, Login.getInstance().activity);
        assertSame(activity, GameLeft.getInstance().activity);
        List<String> messages = Unity.messages();
        assertTrue(messages.get(0).startsWith("SDK.OnMessge: Analytics初始化完成:"));
        assertEquals("SDK.OnMessge: 分析SDK初始化完成", messages.get(1));
        // A position above 1 only requires login's message to come after the first two.
        assertTrue(messages.indexOf("SDK.OnMessge: 登录SDK初始化完成") > 1);
        assertEquals(4, Collections.frequency(messages, "SDK.OnMessge: 激励广告加载完成"));
    }
}
