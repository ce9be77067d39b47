/*
 * Hosts the game and wires up its singletons. On create it hands this activity to analytics,
 * advertising, payment, login and the background-time tracker, and connects billing right after
 * payment's Init. Start and stop are passed to the time tracker. An activity result with request
 * code 100 goes to Login as a Google sign-in result.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

//游戏主界面
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().Init(this);
        Advertising.getInstance().Init(this);
        GamePay.getInstance().Init(this);
        GamePay.getInstance().Connection();
        Login.getInstance().Init(this);
        GameLeft.getInstance().Init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameLeft.getInstance().OnStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameLeft.getInstance().OnStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Google登录结果
        if (requestCode == 100) {
            // Only code 100 is read as a Google sign-in. LoginTest shows that the flow started by
            // Login.GoogleLogin comes back with this code.
            Login.getInstance().handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }
}
