// Stand-in for the Play billing library (the version MyBilling is written for is not served): see README.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
