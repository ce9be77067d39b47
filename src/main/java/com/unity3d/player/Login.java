/*
 * Handles Google Sign-In for Unity through a shared instance. Init builds the client to request
 * the email and an ID token for the server client id held in resources, and it must run before
 * GoogleLogin or GoogleLogout. GoogleLogin starts the sign-in screen with request code 100, and
 * the completed task must be handed to handleSignInResult, which sends "id|idToken|gp" to
 * OnLoginSuccess or the status code to OnLogFailed. GoogleLogout notifies OnLogout when sign-out
 * completes.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Google Play登录
 */
public class Login {
    private static  Login instance  = null;
    public Activity activity;

    public static Login getInstance(){
        if(instance == null){
            instance = new Login();
        }
        return instance;
    }

    private GoogleSignInClient mGoogleSignInClient;

    public void Init(Activity _activity)
    {
        activity = _activity;
        // The ID token is issued for this server client id, so the backend that owns it can check
        // the token.
        String serverId = activity.getString(R.string.server_client_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(serverId).build();
        mGoogleSignInClient = GoogleSignIn.getClient(_activity,gso);
        UnityPlayer.UnitySendMessage("SDK", "OnMessge", "登录SDK初始化完成");
    }

    public void GoogleLogin()
    {

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result arrives at the activity's onActivityResult under request code 100, and that
        // code must match there.
        activity.startActivityForResult(signInIntent, 100);
    }

    public void GoogleLogout()
    {

        mGoogleSignInClient.signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void>task) {
                        // Uses the activity held by the shared instance, which Init set.
                        Toast.makeText(Login.getInstance().activity,"退出登录",Toast.LENGTH_SHORT).show();
                        UnityPlayer.UnitySendMessage("SDK", "OnLogout", ""  );
                    }
                });
        // Runs at once, without waiting for sign-out to complete.
        Analytics.getInstance().Logout();
    }

    public void handleSignInResult(Task<GoogleSignInAccount> completedTask)
    {

        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // getResult throws ApiException when sign-in failed, so this line is reached only with
            // an account.
            UnityPlayer.UnitySendMessage("SDK", "OnLoginSuccess", account.getId()+"|"+account.getIdToken()+"|gp");
        } catch (ApiException e) {
            UnityPlayer.UnitySendMessage("SDK", "OnMessge", "signInResult:failed code=" + e.getStatusCode());
            UnityPlayer.UnitySendMessage("SDK", "OnLogFailed", ""+e.getStatusCode());
        }
    }
}
