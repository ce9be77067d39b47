/*
 * Forwards game, user and ad events from Unity to the ThinkingData SDK, after Init also sets up
 * Facebook and Firebase loggers. Init must run before any tracking call, since every one of them
 * uses tAInstance. String inputs holding JSON are parsed by CreateJson, which gives null on bad
 * text and tells Unity why. The shorter AdEvent overloads pass -1 for missing fields, so the full
 * version adds completion, duration and revenue only when they were given.
 */
package com.unity3d.player;

import android.app.Activity;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {
    private static Analytics instance;
    public Activity activity;

    //facebook Analytics 分析类
    private AppEventsLogger logger;
    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    // Obtain the FirebaseAnalytics instance. google分析
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Set during Init by TDAnalytics; tracking methods called before that dereference null.
     */
    private ThinkingAnalyticsSDK tAInstance;//ta analytics

    public void Init(Activity activity){
        this.activity = activity;

        logger = AppEventsLogger.newLogger(activity);

        //google analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        //ta analytics
        TDAnalytics();

        UnityPlayer.UnitySendMessage("SDK", "OnMessge", "分析SDK初始化完成");
    }

    /**
     * Builds the config from the app ID and server URL resources, then turns on auto tracking,
     * which needs the instance already set.
     */
    private void TDAnalytics(){
        String appId = activity.getString(R.string.TA_APP_ID);
        String serverUrl = activity.getString(R.string.TA_SERVER_URL);
        TDConfig config = TDConfig.getInstance(activity, appId, serverUrl);
        tAInstance = ThinkingAnalyticsSDK.sharedInstance(config);
        UnityPlayer.UnitySendMessage("SDK", "OnMessge", "Analytics初始化完成:"+tAInstance.getDeviceId());
        AutoAnalytics();
    }

    public void AutoAnalytics(){
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);//安装事件
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);//启动事件
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);//关闭事件
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);//崩溃事件
        tAInstance.enableAutoTrack(eventTypeList);
    }

    public void Login(String value){
        tAInstance.login(value);
        UnityPlayer.UnitySendMessage("SDK", "OnMessge", "登录id:" + value);
    }

    public void Logout(){
        tAInstance.logout();
        //清除公共属性
        tAInstance.clearSuperProperties();
    }

    public void GameEvent(String eventStr){
        //eventStr example:eventName|{"key1":"value1","key2":"value2"}
        String[] strs = eventStr.split("\\|");
        if(strs.length > 1){
            // Invalid JSON yields null properties, which are still passed to track.
            JSONObject properties = CreateJson(strs[1]);
            tAInstance.track(strs[0],properties);
        }else if(strs.length == 1){
            // A string with no pipe is tracked as an event name with no properties.
            tAInstance.track(strs[0]);
        }
    }

    public void UserData(String jsonStr){
        //{"key1":"value1","key1":"value1"}
        JSONObject properties = CreateJson(jsonStr);
        tAInstance.user_set(properties);
    }

    public void OnceUserData(String jsonStr){
        //{"key1":"value1","key1":"value1"}
        JSONObject properties = CreateJson(jsonStr);
        tAInstance.user_setOnce(properties);
    }

    public void PublicEvent(String jsonStr){
        //{"key1":"value1","key1":"value1"}
        JSONObject properties = CreateJson(jsonStr);
        tAInstance.setSuperProperties(properties);
    }

    /**
     * -1 for success and revenue means neither group of fields is added, so duration 0 is never
     * sent.
     */
    public void AdEvent(String adEventName,String adId,int adSituation) {
        AdEvent(adEventName, adId, adSituation, -1, 0,-1);
    }

    public void AdEvent(String adEventName,String adId,int adSituation,double adRevenue) {
        AdEvent(adEventName, adId, adSituation, -1, 0,adRevenue);
    }

    public void AdEvent(String adEventName,String adId,int adSituation,int adSucess,long adSeconds) {
        AdEvent(adEventName, adId, adSituation, adSucess, adSeconds,-1);
    }

    public void AdEvent(String adEventName,String adId,int adSituation,int adSucess,long adSeconds,double adRevenue) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("ad_id", adId);
            properties.put("ad_type", "激励广告");
            properties.put("ad_situation", adSituation);
            // For ad_end with success 1 and 15 seconds, the event gets view_complete true and
            // ad_duration 15 and no revenue_amount.
            if(adSucess > -1){//广告终结事件
                properties.put("view_complete", adSucess == 1 ? true : false);//广告是否观看完毕（是 ：1，否 ：0）
                properties.put("ad_duration", adSeconds);//广告时长 秒
            }
            // Revenue of 0 is recorded; only values of -1 or lower are left out.
            if(adRevenue > -1){//广告收入事件
                properties.put("revenue_amount", adRevenue);//广告收入
            }
            tAInstance.track(adEventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //创建json
    public JSONObject CreateJson(String jsonStr){
        // Stays null when parsing fails, so callers receive null after Unity gets the error text.
        JSONObject properties = null;
        try {
            properties = new JSONObject(jsonStr);
        } catch (JSONException e) {
            UnityPlayer.UnitySendMessage("SDK", "OnMessge", e.toString());
        }
        return properties;
    }
}
