/*
 * Tests Google sign-in and sign-out. signIn starts the sign-in as the game does, then answers the
 * intent the activity started for a result. The answer therefore travels through
 * UnityPlayerActivity.onActivityResult to Login. A success sends "id|token|gp". A cancel sends a
 * failure message and then SDK.OnLogFailed with the status code.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ShadowActivity activity;

    @Before
    public void start() {
        // The shadow keeps the intents this activity started and can deliver results back to it.
        activity = shadowOf(Unity.start());
    }

    /** Starts Google sign-in as the game does and answers request 100 with the given result. */
    private List<String> signIn(int resultCode, Intent result) {
        Login.getInstance().GoogleLogin();
        // The started request keeps its request code, so receiveResult reaches onActivityResult
        // with that same code.
        Intent request = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(request, resultCode, result);
        return Unity.messages();
    }

    @Test
    public void signInResultReachesUnityThroughTheActivity() {
        // The extras carry the account id and the ID token that the success message is built from.
        Intent account = new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-42").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "tok");
        assertTrue(signIn(Activity.RESULT_OK, account).contains("SDK.OnLoginSuccess: g-42|tok|gp"));

        List<String> messages = signIn(Activity.RESULT_CANCELED, null);
        assertEquals("SDK.OnMessge: signInResult:failed code=12501", messages.get(messages.size() - 2));
        assertEquals("SDK.OnLogFailed: 12501", messages.get(messages.size() - 1));
    }

    @Test
    public void signOutTellsUnityAndLogsOutOfAnalytics() throws Exception {
        // Logging in first makes the missing account id on the later event meaningful.
        Analytics.getInstance().Login("g-42");
        Login.getInstance().GoogleLogout();
        Analytics.getInstance().GameEvent("after_logout");

        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(Unity.messages().contains("SDK.OnLogout: "));
        assertFalse(Unity.lastEvent("after_logout").has("#account_id"));
    }
}
