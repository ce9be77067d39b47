package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play billing's BillingClient, with the store and this device's account kept in
 * memory. It connects OK and answers unpaid: it sells no product and completes no purchase (the
 * flow ends USER_CANCELED) until a test's own call lists a product or lets the next purchase go
 * through. Bought items stay owned until consumed; consume and acknowledge answer OK.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, String> prices = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static Integer nextPurchaseState;
    private static int connectionsToDrop;

    /** A test's own call: the store sells this product at this price. */
    public static void listProduct(String sku, String price) {
        prices.put(sku, price);
    }

    /** A test's own call, playing the user: the next purchase flow ends in this Purchase.PurchaseState. */
    public static void letNextPurchaseThrough(int purchaseState) {
        nextPurchaseState = purchaseState;
    }

    /** A test's own call: the next connections are lost. */
    public static void dropNextConnections(int count) {
        connectionsToDrop = count;
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        if (connectionsToDrop > 0) {
            connectionsToDrop--;
            stateListener.onBillingServiceDisconnected();
        } else {
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        }
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // The sku type is ignored, so every owned item comes back. Play billing returns only items
        // of the type asked for.
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            if (prices.containsKey(sku)) details.add(new SkuDetails(sku, prices.get(sku)));
        }
        // The answer arrives before this call returns. Play billing calls back later.
        detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Integer state = nextPurchaseState;
        nextPurchaseState = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (state == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            Purchase purchase = new Purchase(params.skuDetails.getSku(), state);
            owned.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        // An unknown token still answers OK, but Play billing answers with an error code.
        owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) purchase.acknowledged = true;
        }
        ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }
}
