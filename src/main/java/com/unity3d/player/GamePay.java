/*
 * Wraps Google Play Billing for in-app products and reports every step to the Unity object "SDK"
 * through UnityPlayer.UnitySendMessage. Init must run first to build the client, then Connection
 * opens it and re-sends owned purchases for verification. A buy runs BuyGood, Query, Purchase,
 * then the listener set in Init, then HandlePurchase, which parks the purchase in tempPurchase and
 * asks Unity to verify "token|sku". Unity answers with VerifySuccess, which consumes or
 * acknowledges that parked purchase and reports OnPurchase with the sku on success. Because
 * tempPurchase holds one purchase, VerifySuccess always acts on whichever purchase HandlePurchase
 * stored last.
 */
package com.unity3d.player;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用内购买
 * */
public class GamePay {
    /**
     * Single shared instance, created on the first getInstance call, so Unity calls and billing
     * callbacks all see the same billingClient and tempPurchase.
     */
    private static GamePay instance = null;
    public static GamePay getInstance(){
        if(instance == null){
            instance = new GamePay();
        }
        return instance;
    }

    public Activity activity;
    private BillingClient billingClient;
    /**
     * The purchase last sent to Unity for verification; each accepted HandlePurchase overwrites it
     * and VerifySuccess reads it.
     */
    private Purchase tempPurchase;
    /**
     * Consecutive disconnects; reset to 0 only when setup succeeds, so after three disconnects
     * every later disconnect also shows the failure toast.
     */
    private  int connectFailTimes = 0;
    /**
     * Becomes true after the first successful setup, once owned purchases have been handed to
     * HandlePurchase.
     */
    private  boolean isInit = false;

    /**
     * Called by Unity after it verifies tempPurchase; "1" consumes the product without
     * acknowledging, any other value only acknowledges, and a null type throws on equals.
     */
    public void VerifySuccess(String type){

        UnityPlayer.UnitySendMessage("SDK", "OnMessge", "商品购买类型:" +type );
        if(type.equals("1")){
            ConsumeProduct(tempPurchase,false);
        }else {
            UnityPlayer.UnitySendMessage("SDK", "OnMessge", "未消耗，直接确认" );
            ConfirmPurchase(tempPurchase);
        }
    }

    /**
     * Must run before every other billing method, since billingClient is null until the end of
     * this method; enablePendingPurchases lets the client return purchases still awaiting payment.
     */
    public void Init(Activity _activity)
    {
        activity = _activity;

        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
//            购买状态更新时调用
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
              // An OK code with a null list falls through to the last branch, which reports
              // response id 0.
              if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK  && purchases != null)
              {
                  UnityPlayer.UnitySendMessage("SDK", "OnMessge", "开始处理订单" );
                  for(Purchase item: purchases){
                      // The value 1 marks a live purchase flow, so HandlePurchase rejects pending
                      // purchases arriving here.
                      HandlePurchase(item,1);
                  }
              }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                  UnityPlayer.UnitySendMessage("SDK", "OnMessge", "取消购买"  );
              } else {
                  UnityPlayer.UnitySendMessage("SDK", "OnMessge", "PurchasesUpdated失败响应id:" + billingResult.getResponseCode());
              }
            }
        };
        billingClient = BillingClient.newBuilder(_activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

    }

    public void StoreQuery(String skus){
        // split takes a regex, so the pipe is escaped; for example "gem_1|gem_2" becomes the list
        // [gem_1, gem_2].
        Query( Arrays.asList(skus.split("\\|")));
    }

    /**
     * Queries only this id with isBuy true, so the purchase flow is launched from the returned
     * details instead of reporting prices.
     */
    public void BuyGood(String skuId){
        List<String> list = new ArrayList<String>();
        list.add(skuId);
        Query(list,true);
    }

    /**
     * Retries by calling itself from the disconnect callback: the first and second disconnects
     * reconnect, and the third shows the toast and stops. A setup that finishes with a non-OK code
     * only reports the code and neither retries nor counts.
     */
    public void Connection(){

        billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    connectFailTimes = 0;
                    // Owned purchases are passed with from = 0, so pending ones are also sent for
                    // verification, unlike in the live-flow listener.
                    Purchase.PurchasesResult purchasesResult =   billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    for(Purchase purchase:purchasesResult.getPurchasesList()){
                        HandlePurchase(purchase,0);
                    }
                    isInit = true;
                } else {
                    UnityPlayer.UnitySendMessage("SDK", "OnMessge", "连接失败响应id:"+billingResult.getResponseCode());
                }
            }
            public void onBillingServiceDisconnected() {

                connectFailTimes++;
                if(connectFailTimes >= 3)
                {
                    Toast.makeText(activity,"连接失败，请检查网络配置",Toast.LENGTH_SHORT).show();
                    UnityPlayer.UnitySendMessage("SDK", "OnMessge", "连接失败，请检查网络配置"  );
                }else {
                    Connection();
                }
            }
        });
    }

    public void Query(List<String> skus){
        Query( skus,false);
    }


    /**
     * The result arrives asynchronously in the listener. A non-OK code is only reported as a
     * number. With isBuy, only the first returned SkuDetails is bought. Otherwise a JSON object
     * mapping each sku to its formatted price string is sent to OnQueryResult.
     */
    public void Query(List<String> skus,boolean isBuy){

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skus).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        int respond = billingResult.getResponseCode();
                        UnityPlayer.UnitySendMessage("SDK", "OnMessge", "查询响应id:" + respond);
                        if(respond == BillingClient.BillingResponseCode.OK){
                            // An empty list sends "no such product" and nothing else, whether
                            // buying or querying.
                            if(skuDetailsList.size()>0){
                                if(isBuy){
                                    Purchase(skuDetailsList.get(0));
                                }else{
                                    JSONObject json = new JSONObject();
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        try {
                                            // A duplicate sku overwrites the earlier key, and a
                                            // put failure is reported without stopping the loop.
                                            json.put(skuDetails.getSku(),skuDetails.getPrice());
                                        } catch (JSONException e) {
                                            UnityPlayer.UnitySendMessage("SDK", "OnMessge", e.toString());
                                        }
                                    }
                                    UnityPlayer.UnitySendMessage("SDK", "OnQueryResult", json.toString());
                                }
                            }else {
                                UnityPlayer.UnitySendMessage("SDK", "OnMessge", "没有该商品");
                            }
                        }
                    }
                }
        );
    }

    /**
     * launchBillingFlow only tells whether the purchase screen opened; the purchase result itself
     * comes later through the listener built in Init.
     */
    public void Purchase(SkuDetails skuDetails){
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        int respond = billingResult.getResponseCode();
        UnityPlayer.UnitySendMessage("SDK", "OnMessge", "发起购买响应id:" + respond);

    }

//  处理购买一个订单
    private void HandlePurchase(Purchase purchase,int from) {
        // Rejects only pending purchases from a live flow (from == 1). Any other purchase,
        // including a pending one found at connection time, is stored and sent as "token|sku" for
        // Unity to verify.
        UnityPlayer.UnitySendMessage("SDK", "OnMessge", "处理订单，订单状态:" +purchase.getPurchaseState()  );
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING && from == 1)
        {
            UnityPlayer.UnitySendMessage("SDK", "OnMessge", "无效订单" );
        }else {
            tempPurchase = purchase;
            UnityPlayer.UnitySendMessage("SDK", "VerifyPurchase", purchase.getPurchaseToken()+"|"+purchase.getSku());
        }
    }

//     消耗商品
    public void ConsumeProduct(Purchase purchase,Boolean isConfirm)
    {
        // Consumption is asynchronous. On OK it acknowledges first when isConfirm is true, which
        // then reports OnPurchase, or otherwise reports OnPurchase at once. A non-OK result sends
        // nothing to Unity. The Boolean is unboxed, so null throws.
        UnityPlayer.UnitySendMessage("SDK", "OnMessge", "开始消耗商品:" + purchase.getSku());
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    UnityPlayer.UnitySendMessage("SDK", "OnMessge", "消耗商品成功:" + purchase.getSku());
                    if(isConfirm){
                        ConfirmPurchase(purchase);
                    }else {
                        UnityPlayer.UnitySendMessage("SDK", "OnPurchase", purchase.getSku());
                    }
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);

        }

//     确认购买
      public void ConfirmPurchase(Purchase purchase){
          // Acknowledges only a PURCHASED purchase that is not yet acknowledged; in every other
          // case no request is made, so Unity gets neither OnPurchase nor an error code.
          UnityPlayer.UnitySendMessage("SDK", "OnMessge", "开始确认订单:" + purchase.getSku());
        AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                int respond = billingResult.getResponseCode();
                if(respond == BillingClient.BillingResponseCode.OK){
                    UnityPlayer.UnitySendMessage("SDK", "OnMessge", "确认商品成功:" + purchase.getSku());
                    UnityPlayer.UnitySendMessage("SDK", "OnPurchase", purchase.getSku());
                }else {
                    UnityPlayer.UnitySendMessage("SDK", "OnMessge", "确认购买响应Id:" + respond);
                }
            }
        };
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
            }
        }
    }
}
