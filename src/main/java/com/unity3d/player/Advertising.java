/*
 * Loads and shows rewarded video ads for the Unity game and reports their lifecycle to Unity and
 * to Analytics. Init must run first: it reads one ad ID per type from string resources into
 * adTypeID, starts the ad SDK, then creates and preloads one ad per non-None AdType into
 * rewardedAdsmap. Unity calls StartShowAd with a code that picks an AdType, and ShowAd either
 * shows that preloaded ad on the UI thread or reloads it and reports failure. All listeners share
 * isGetAward and startTime, which are written at play start or reward and read at play end.
 */
package com.unity3d.player;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.HashMap;

//广告控制器
public class Advertising {
    /**
     * Set by Init and used to create ads, read resources and post shows to the UI thread.
     */
    public Activity activity;
    private static Advertising instance;

    /*广告Id*/
    public String getCoinRewardId, multyRewardId, offlineRewardId, offlineAvoidId;
    /**
     * CreateRewardAd looks IDs up here, so Init must fill it before any ad is created.
     */
    public HashMap<AdType, String> adTypeID;
    /**
     * Holds null for a type whose ID is "None"; ShowAd then returns without doing anything.
     */
    public HashMap<AdType, ATRewardVideoAd> rewardedAdsmap;//广告

    //变量
    private boolean isGetAward = false;//是否获得奖励
    private long startTime = 0;//广告开始时间

    //广告类型
    public enum AdType{
        None,
        Coin,
        Multi,
        OfflineMulti,
        OfflineAvoid
    }

    public static Advertising getInstance() {
        if (instance == null) {
            instance = new Advertising();
        }
        return instance;
    }

    public void Init(Activity activity){
        this.activity = activity;

        //获取广告ID
        getCoinRewardId = activity.getString(R.string.TopOn_GetCoin_RewardAd_Id);
        multyRewardId = activity.getString(R.string.TopOn_MultyProfit_RewardAd_Id);
        offlineRewardId = activity.getString(R.string.TopOn_Offline_RewardAd_Id);
        offlineAvoidId = activity.getString(R.string.TopOn_OfflineAvoid_RewardAd_Id);

        //广告类型和奖励ID对应表
        adTypeID = new HashMap<>();
        adTypeID.put(AdType.Coin,getCoinRewardId);
        adTypeID.put(AdType.Multi,multyRewardId);
        adTypeID.put(AdType.OfflineMulti,offlineRewardId);
        adTypeID.put(AdType.OfflineAvoid,offlineAvoidId);

        //奖励广告集合
        rewardedAdsmap = new HashMap<>();

        //设置用户信息
        HashMap<String, Object> customMap = new HashMap<>();
        customMap.put("user_id", "test1001");

        //广告初始化 用户信息自定义为空
        ATSDK.init(activity,activity.getString(R.string.TopOn_AppId),activity.getString(R.string.TopOn_AppKey));

        //拉取广告视频
        for(AdType type : AdType.values()){
            // None has no entry in adTypeID, so it is skipped.
            if(type != AdType.None){
                //广告创建
                ATRewardVideoAd rewardedVideoAd = CreateRewardAd(type);
                rewardedAdsmap.put(type,rewardedVideoAd);
                //拉取广告
                if(rewardedVideoAd != null)rewardedVideoAd.load();
            }
        }
    }

    public ATRewardVideoAd CreateRewardAd(AdType type){
        //广告创建
        String adId = adTypeID.get(type);
        // A resource value of "None" turns an ad type off, and no ad object is built for it.
        if(adId.equals("None"))return null;
        final ATRewardVideoAd rewardedVideoAd = new ATRewardVideoAd(activity,adId);
        rewardedVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                UnityPlayer.UnitySendMessage("SDK", "OnMessge", "激励广告加载完成");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                UnityPlayer.UnitySendMessage("SDK", "OnMessge", "激励广告加载失败:" + errorCode.toString());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                // Kept so play end can work out how long the ad ran.
                startTime = System.currentTimeMillis();

                Analytics.getInstance().AdEvent("ad_show",adId,type.ordinal());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                //广告收入 thinkingData
                double publishRevenue = entity.getPublisherRevenue();

                //广告时长 thinkingData
                long adSeconds = (System.currentTimeMillis() - startTime) / 1000;

                //广告成功获得奖励
                int view_complete = isGetAward == true ? 1 : 0;

                //广告终结 thinkingData
                Analytics.getInstance().AdEvent("ad_end",adId,type.ordinal(),view_complete,adSeconds);

                //广告收入 thinkingData
                Analytics.getInstance().AdEvent("ad_revenue",adId,type.ordinal(),publishRevenue);

                // Cleared so the next ad does not report a reward it never gave.
                isGetAward = false;
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                UnityPlayer.UnitySendMessage("SDK", "OnMessge", "广告播放失败:" + errorCode.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                // Reloads after closing so the next ShowAd for this type can find a ready ad.
                rewardedVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {

            }

            @Override
            public void onReward(ATAdInfo entity) {
                isGetAward = true;
                UnityPlayer.UnitySendMessage("SDK", "OnAdAward", "");
            }
        });
        return rewardedVideoAd;
    }

    public void  ShowAd(final AdType type){
        final ATRewardVideoAd rewardVideoAd = rewardedAdsmap.get(type);
        if(rewardVideoAd == null)return;
        // Showing is posted to the UI thread, so this method can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(rewardVideoAd.isAdReady()){
                    rewardVideoAd.show(activity);
                }else {
                    // Starts a fresh load so a later attempt may succeed; Unity gets a text
                    // message and an OnShowAdFailed call.
                    rewardVideoAd.load();
                    //提示广告未加载完成
                    UnityPlayer.UnitySendMessage("SDK", "OnMessge", "激励广告还未加载，播放失败");
                    //提示广告加载失败
                    UnityPlayer.UnitySendMessage("SDK", "OnShowAdFailed", "");
                }
            }
        });

    }

    /**
     * Codes come from Unity as strings, e.g. "3" shows OfflineMulti; any other code only sends an
     * error message.
     */
    public void StartShowAd(String ad) {
        switch(ad){
            case "1" :
                ShowAd(AdType.Coin);
                break;

            case "2" :
                ShowAd(AdType.Multi);
                break;

            case "3" :
                ShowAd(AdType.OfflineMulti);
                break;

            case "4" :
                ShowAd(AdType.OfflineAvoid);
                break;
            default :
                UnityPlayer.UnitySendMessage("SDK", "OnMessge", "找不到该广告类型:" + ad);
        }
    }
}
