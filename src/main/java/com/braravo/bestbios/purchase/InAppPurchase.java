/*
 * Runs one remove-ads subscription purchase through Play billing. Call setSkuItemName, setBilling
 * and setHandlePurchase before startConnection, because the callbacks use all three. A successful
 * connection queries the named product and stores its details. A click then launches the purchase
 * flow, and Play reports the outcome to onPurchasesUpdated, which passes it to HandlePurchase.
 * purchaseOKApi reports a result to the server, and on a confirmed success it sets the REMOVE_ADS
 * preference that the ad code reads.
 */
package com.braravo.bestbios.purchase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.braravo.bestbios.function.PrefHelper;
import com.braravo.bestbios.webservice.ApiHendler.ApiUrls;
import com.braravo.bestbios.webservice.ApiHendler.RequestClient;
import com.braravo.bestbios.webservice.NormalMessageResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Buys one remove-ads plan through Google Play billing: connects, gets the named product's
 * details, starts the purchase flow and hands the outcome to HandlePurchase.
 */
public class InAppPurchase implements PurchasesUpdatedListener {

    /**
     * The list may be null or empty when the product is not found or the query fails.
     */
    public interface Billing {
        void skuResponse(BillingResult billingResult, List<SkuDetails> list);
    }

    /**
     * purchaseOK is called once for each purchase in an OK update, CANCEL only for a user cancel,
     * and ERROR for every other case.
     */
    public interface HandlePurchase {
        void purchaseOK(BillingResult billingResult, Purchase purchase);

        void purchaseCANCEL(BillingResult billingResult, List<Purchase> purchases);

        void purchaseERROR(BillingResult billingResult, List<Purchase> purchases);
    }

    private final Activity activity;
    private final BillingClient billingClient;
    /**
     * The same name is used for the query and as the "plan" sent to the server.
     */
    private String skuItemName;
    /**
     * This stays null until a query returns at least one product, and while it is null a click
     * does nothing.
     */
    private SkuDetails skuDetails;
    private Billing billing;
    private HandlePurchase handlePurchase;

    public InAppPurchase(Context context, Activity activity) {
        this.activity = activity;
        // Purchase updates come back to this object's onPurchasesUpdated, and the billing library
        // needs pending purchases enabled to build a client.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    public void setSkuItemName(String skuItemName) {
        this.skuItemName = skuItemName;
    }

    public void setBilling(Billing billing) {
        this.billing = billing;
    }

    public void setHandlePurchase(HandlePurchase handlePurchase) {
        this.handlePurchase = handlePurchase;
    }

    /**
     * Connects to billing, then asks for the details of the named product.
     */
    public void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any code other than OK skips the query, so skuDetails stays null and billing is
                // never called.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged.
                Log.e("InAppPurchase", "Billing service disconnected");
            }
        });
    }

    private void querySkuDetails() {
        // The name is looked up as a subscription, so a one-time product with that name would
        // return no details.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(skuItemName))
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            // Only one name is asked for, so the first entry is that product; a null or empty list
            // leaves no details.
            skuDetails = list != null && !list.isEmpty() ? list.get(0) : null;
            // The raw result goes on, null list included.
            billing.skuResponse(billingResult, list);
        });
    }

    /**
     * Starts the purchase flow for the product whose details came last.
     */
    public View.OnClickListener getOnClickListener() {
        return v -> {
            if (skuDetails != null) {
                // The flow uses the details from the latest query.
                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
            }
        };
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK update whose purchase list is null falls through to purchaseERROR.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase.purchaseOK(billingResult, purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            handlePurchase.purchaseCANCEL(billingResult, purchases);
        } else {
            // This covers every other response code, and OK with no purchases.
            handlePurchase.purchaseERROR(billingResult, purchases);
        }
    }

    /**
     * Reports the purchase outcome for the signed-in user and the plan; a successful purchase that
     * the server accepts removes the ads.
     */
    public void purchaseOKApi(final String status, Context context) {
        final PrefHelper prefHelper = new PrefHelper(context);
        HashMap<String, String> header = new HashMap<>();
        header.put("app_version", "1.3");
        header.put("api_accesskey", "YOUR_API_ACCESS_KEY");
        // Without a stored USER_ID this sends an empty string, since PrefHelper returns "" by
        // default.
        header.put("user_id", prefHelper.getString("USER_ID"));

        HashMap<String, String> params = new HashMap<>();
        params.put("purchase_status", status);
        params.put("plan", skuItemName);

        // getClient reads the base URL each time and rebuilds the client if it has changed.
        ApiUrls apiUrls = RequestClient.getClient().create(ApiUrls.class);
        apiUrls.REMOVE_ADS_BUY_CALL(header, params).enqueue(new Callback<NormalMessageResponse>() {
            @Override
            public void onResponse(Call<NormalMessageResponse> call, Response<NormalMessageResponse> response) {
                NormalMessageResponse body = response.body();
                // For example, code "1", result "True" (lowercased to "true") and status "SUCCESS"
                // remove ads, while the same reply with status "FAILED" changes nothing.
                if (response.isSuccessful() && body != null && body.responseCode.equals("1")
                        && body.result.toLowerCase().equals("true") && status.equals("SUCCESS")) {
                    prefHelper.setRemoveAdsStatus(true);
                }
            }

            @Override
            public void onFailure(Call<NormalMessageResponse> call, Throwable t) {
                // On a network failure the preference is left as it was.
                Log.e("Api Exception", "Remove ads buy Api", t);
            }
        });
    }
}
