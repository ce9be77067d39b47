package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for TopOn's rewarded video ad: a load makes the ad ready on the main looper; showing a
 * ready ad plays it through at once (start, reward, end, closed) and uses it up.
 */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        // A load here never fails, so onRewardedVideoAdFailed is never called.
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo();
        if (!ready) {
            listener.onRewardedVideoAdPlayFailed(new AdError("ad not ready: " + placementId), info);
            return;
        }
        ready = false;
        listener.onRewardedVideoAdPlayStart(info);
        listener.onReward(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
