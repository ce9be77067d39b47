package com.android.billingclient.api;

/** Stand-in for Play billing's AcknowledgePurchaseResponseListener. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
