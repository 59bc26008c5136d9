/*
 * Sells in-app items through the Play Billing client and turns completed purchases into local
 * flags stored through MyPreferences: one flag that turns off ads, and one per guide. initBilling
 * builds the client and connects to it; once setup succeeds, it caches product details and
 * re-applies every purchase the store reports as PURCHASED. launchBilling, which the purchase
 * dialog calls, opens the store flow using the cached details. New purchases come back through
 * onPurchasesUpdated, which grants them through setPayWasComplete and then acknowledges them.
 * initBilling must run before launchBilling or the dialogs that lead to it, because
 * querySkuDetails uses mBillingClient outside any try block.
 */
package com.dradeto.mylibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBilling {
    SkuDetails skuDetailsFound;
    String mStringResultBilling = "";
    private BillingClient mBillingClient;
    /**
     * Cache of product details keyed by SKU string, filled by querySkuDetails responses and read
     * by launchBilling to build the flow parameters.
     */
    private final Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();
    /**
     * Default product queried at setup; launchBilling overwrites it with the SKU being bought.
     */
    public String mSkuId = "disable_all_ads";
    /**
     * Static, so every instance shares the context passed to the most recently constructed
     * instance.
     */
    private static Context ctx;
    List<SkuDetails> skuDetailsListXX;
    private MyPreferences sPref;
    /**
     * Counts reconnect attempts made in onBillingServiceDisconnected and is capped by
     * maxConnection.
     */
    private int countConnection = 0;
    private final int maxConnection = 5;


    public MyBilling(Context ctx){
        this.ctx = ctx;
        sPref = new MyPreferences(this.ctx);
    }

    public void initBilling ()
    {
        // enablePendingPurchases lets purchases arrive in a PENDING state; the listener below
        // grants only PURCHASED ones, and handlePurchase acknowledges only those.
        mBillingClient = BillingClient
                .newBuilder(this.ctx)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        billingResult.getResponseCode();
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                // Entitlement is granted before acknowledgement, so the local flag
                                // is set even if the acknowledge call later fails.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    setPayWasComplete(purchase.getSku());
                                }
                                handlePurchase(purchase);
                            }
                        } else {
                            billingResult.getResponseCode();
                        }
                    }
                }).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingResult.getResponseCode();
                String sku = "basic";
                // 0 is the value of BillingResponseCode.OK, so setup success is checked by the raw
                // number here.
                if (billingResult.getResponseCode() == 0) {
                    querySkuDetails(mSkuId);
                    // A synchronous query of the client's cached purchases; re-applying each
                    // PURCHASED item restores flags that were lost locally, and the setters ignore
                    // items already recorded.
                    List<Purchase> pl = myQueryPurchases();
                    String ggg = "Купленные товары: \n";
                    for (int item = 0; item < pl.size(); item++) {
                        sku = pl.get(item).getSku();
                        if (pl.get(item).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            setPayWasComplete(sku);
                        }
                        ggg = ggg + sku + ", sPref " + sPref.isGuideWasBuyed(sku).toString() + "\n";
                    }

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Retry the connection a limited number of times.

                if (countConnection < maxConnection) {
                    // Passing this reuses the same listener, so a later disconnect comes back
                    // through this method. After five retries the counter is reset to 0 and no
                    // further connection is started.
                    mBillingClient.startConnection(this);
                    countConnection = countConnection + 1;
                } else {
                    countConnection = 0;
                }

            }
        });
    }


    /**
     * Queries details for a single INAPP SKU asynchronously; the result arrives later on the
     * listener, not before this method returns.
     */
    private void querySkuDetails( final String skuId) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<> ();
        skuList.add(skuId);
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        int g = billingResult.getResponseCode();

                        // The summary text is rebuilt on each response, so it holds only the
                        // latest query, for example "Доступные покупки:\n0 <debug>:
                        // disable_all_ads price <price>\n".
                        mStringResultBilling = "Доступные покупки:\n";
                        String sku ="";

                        if (billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK) {

                            for (SkuDetails val : skuDetailsList){
                                // put replaces any earlier entry for the same SKU, so repeated
                                // queries refresh the cache without duplicating entries.
                                mSkuDetailsMap.put(val.getSku(),val);
                                mStringResultBilling = mStringResultBilling + g + " " + billingResult.getDebugMessage() + ": ";
                                mStringResultBilling = mStringResultBilling + val.getSku() + " price " + val.getPrice()+"\n";
                                sku = val.getSku();

                                String p1 = skuId;
                                String p2 = val.getPrice();
                                if (p1.equals(sku)) {
                                }
                                if ("premium_upgrade".equals(sku)) {
                                } else if ("gas".equals(sku)) {
                                }

                            }
                        }
                    }
                });

    }


    private void querySkuHistory() {
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        purchasesResult.getResponseCode();
        purchasesResult.getResponseCode();
    }

    private List<Purchase>  myQueryPurchases() {
        Purchase.PurchasesResult purchasesResult =  mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchasesResult.getPurchasesList();

        return purchases;
    }




    /**
     * querySkuDetails is asynchronous, so the map lookup below sees only details cached by an
     * earlier response, such as the one made at setup.
     */
    public void launchBilling(String skuId){
        mSkuId = skuId;
        querySkuDetails(mSkuId);
        mSkuDetailsMap.size();
        try {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(mSkuDetailsMap.get(skuId)).build();
            // Requires ctx to be an Activity; the cast failure and any other exception from
            // building or launching the flow are caught and ignored, leaving only the earlier
            // summary text.
            BillingResult responseCode = mBillingClient.launchBillingFlow((Activity) this.ctx, flowParams);
            mStringResultBilling = mStringResultBilling + responseCode.getResponseCode() + " " + responseCode.getDebugMessage() + "\n";
        }
        catch (Exception e){
        }
    }

    /**
     * Acknowledge results are received here but not acted on.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener()
    {
        public void onAcknowledgePurchaseResponse(BillingResult billingResult)
        {

        }
    };

    /**
     * Only PURCHASED, not-yet-acknowledged purchases are acknowledged; Play refunds purchases left
     * unacknowledged, and pending ones wait for a later update.
     */
    void handlePurchase(Purchase purchase) {
        if ( purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    /**
     * Maps a SKU to its entitlement: "disable_all_ads" turns ads off, and any other SKU, including
     * "unlock_all_guides", is stored as a guide flag under that same SKU string.
     */
    private void setPayWasComplete(String sku) {
        if ("disable_all_ads".equals(sku))
        {
            setPayDisaibleReclameComplete();
        }
        else if ("unlock_all_guides".equals(sku))
        {
            setPayUnlockGuideComplete("unlock_all_guides");
        }
        else
        {
            // Выбор документов
            setPayUnlockGuideComplete(sku);
        }
    }

    private void setPayDisaibleReclameComplete()
    {
        // The toast is shown only when the ad flag changes, so repeated grants from setup and
        // updates stay silent.
        if(sPref.isShowReclameOn())
        {
            Toast toast = Toast.makeText(ctx,"Реклама в " + ctx.getString(R.string.app_name) + " отключена", Toast.LENGTH_LONG);
            toast.show();

            sPref.setShowReclameOff();
        }
    }

    private void setPayUnlockGuideComplete(String sku)
    {
        // Keyed by SKU, so each guide's toast and flag are written once; later calls for the same
        // SKU do nothing.
        if(!sPref.isGuideWasBuyed(sku))
        {
            // Выбор документов Toast

            String msg = "Документ в " + ctx.getString(R.string.app_name) + " приобретен";

            Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
            toast.show();

            sPref.setGuideWasBuyedOn(sku);
        }
    }

    // Диалог ОК
    void oneButtonDialogShow(final String titleValue, final String messageValue) {
        // Uses the shared static context, which must be able to show dialogs, for example an
        // Activity.
        final AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
        adb.setTitle(titleValue)
                .setMessage(messageValue)
                .setCancelable(false)
                .setNegativeButton("ОК",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                );

        AlertDialog alert = adb.create();
        alert.show();
    }
    // Диалог купить, Отмена
    void needBuyDocDialogShow(final String titleValue, final String messageValue, final String skuId) {

        new MaterialAlertDialogBuilder(ctx)
            .setTitle(titleValue)
            .setMessage(messageValue)
            .setCancelable(false)
            .setPositiveButton("Купить",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Starts the purchase of the SKU given to this dialog; the result arrives
                        // later in onPurchasesUpdated.
                        launchBilling(skuId);
                    }
                }
            )
            .setNegativeButton("Отмена",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }
            ).show();

    }



}
