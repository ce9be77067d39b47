/*
 * Tests purchases against the in-memory BillingClient, whose listed products and owned purchases
 * are static. Each test lists gem_10 and gem_50. buy lets the next flow complete in a given state
 * and returns the "token|sku" sent for verification. VerifySuccess reports the purchase to Unity
 * and then consumes it ("1") or acknowledges it ("0"). Every test removes what it bought, since
 * owned items would otherwise replay into the next test.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamePayTest {
    private final GamePay pay = GamePay.getInstance();

    @Before
    public void start() {
        Unity.start();
        BillingClient.listProduct("gem_10", "$0.99");
        BillingClient.listProduct("gem_50", "$4.99");
        ShadowLog.clear();
    }

    private static List<Purchase> owned() {
        // A fresh client reads the same static owned list, and queryPurchases returns a copy of
        // it.
        return BillingClient.newBuilder(null).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    private static String last() {
        List<String> messages = Unity.messages();
        return messages.get(messages.size() - 1);
    }

    /** Buys sku with the purchase let through in that state; returns the "token|sku" sent to verify. */
    private String buy(String sku, int state) {
        BillingClient.letNextPurchaseThrough(state);
        pay.BuyGood(sku);
        // The purchase result is posted to the main looper, so it only arrives after idling.
        Unity.idle();
        return last().replace("SDK.VerifyPurchase: ", "");
    }

    @Test
    public void storeQueryAnswersPricesOrNoProduct() {
        // SKUs are joined with a pipe, and the answer maps each one to its price.
        pay.StoreQuery("gem_10|gem_50");
        assertEquals("SDK.OnQueryResult: {\"gem_10\":\"$0.99\",\"gem_50\":\"$4.99\"}", last());

        pay.StoreQuery("gold_bar");
        assertEquals("SDK.OnMessge: 没有该商品", last());
    }

    @Test
    public void boughtProductIsVerifiedThenConsumed() {
        String verify = buy("gem_10", Purchase.PurchaseState.PURCHASED);
        assertEquals(owned().get(0).getPurchaseToken() + "|gem_10", verify);

        pay.VerifySuccess("1");
        assertEquals("SDK.OnPurchase: gem_10", last());
        // Consuming removes the purchase from the owned list.
        assertTrue(owned().isEmpty());
    }

    @Test
    public void connectionReplaysOwnedPurchases() {
        String verify = buy("gem_50", Purchase.PurchaseState.PURCHASED);
        ShadowLog.clear();

        // Connection sends the owned, unconsumed purchase to Unity for verification again. The
        // VerifySuccess("1") that follows consumes it.
        pay.Connection();
        assertEquals("SDK.VerifyPurchase: " + verify, last());
        pay.VerifySuccess("1");
    }

    @Test
    public void acknowledgeUnpaidPendingAndLostConnection() {
        buy("gem_50", Purchase.PurchaseState.PURCHASED);
        pay.VerifySuccess("0");
        assertEquals("SDK.OnPurchase: gem_50", last());
        // With "0" the purchase is only acknowledged and stays owned, so it is consumed by hand on
        // the next line.
        assertTrue(owned().get(0).isAcknowledged());
        pay.ConsumeProduct(owned().get(0), false);

        // No purchase was let through, so the flow ends USER_CANCELED, which is reported as a
        // cancel.
        pay.BuyGood("gem_10");
        Unity.idle();
        assertEquals("SDK.OnMessge: 取消购买", last());
        assertTrue(owned().isEmpty());

        buy("gem_10", Purchase.PurchaseState.PENDING);
        // A pending purchase is reported as invalid but stays owned, hence the consume after it.
        assertEquals("SDK.OnMessge: 无效订单", last());
        pay.ConsumeProduct(owned().get(0), false);

        // The next three connection attempts fail. Connection then shows a toast and sends the
        // same text to Unity.
        BillingClient.dropNextConnections(3);
        pay.Connection();
        assertEquals("连接失败，请检查网络配置", ShadowToast.getTextOfLatestToast());
        assertEquals("SDK.OnMessge: 连接失败，请检查网络配置", last());
    }
}
