/*
 * Wraps a billing client for subscription purchases. It creates and connects the client, starts
 * purchase flows, acknowledges purchases, and queries owned and available subscriptions, reporting
 * results through listeners and callbacks. The helper hands itself to BillingClientFactory as the
 * purchase-update listener, so results of started flows arrive in onPurchasesUpdated and are
 * forwarded to the BillingEventsListener. initBillingClient must run first. Methods guarded by
 * isBillingReady report a failure or return empty results when no client exists or its c() check
 * fails. A disconnect drops the client, so the next initBillingClient builds a new one.
 */
package com.prirovan.connector.sdk.controller;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.l_2;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class BillingClientHelper implements i_2 {

    /**
     * reportInCaseOfDuplicate is passed true only for a non-zero code in onPurchasesUpdated; every
     * other failure raised here passes false.
     */
    public interface BillingEventsListener {
        void onBillingConnected();
        void onPurchaseSuccess(final Purchase purchase);
        void onPurchaseFailure(final int errorCode, final String logMessage, final boolean reportInCaseOfDuplicate);
    }

    public interface AcknowledgePurchaseListener {
        void onAcknowledge(final BillingResult billingResult, Purchase purchase);
    }

    private c_2 billingClient;
    private Context context;
    private PurchasePreferences preferences;
    private BillingEventsListener billingEventsListener;
    private InitInAppPurchasesListener initListener;

    /**
     * Connection listener given to the client in initBillingClient. It is the only place that
     * calls onBillingConnected, so the purchases sync driven by that event runs only after setup
     * returns code zero.
     */
    private e_2 billingClientListener = new e_2() {
        @Override
        public void onBillingServiceDisconnected() {
            C1Logger.verbose("InAppBilling disconnected");
            // Clearing the reference makes isBillingReady return false and lets the next
            // initBillingClient create a fresh client.
            if (billingClient != null) {
                billingClient.b();
                billingClient = null;
            }
            if(initListener != null) {
                // Listeners of the InitInAppPurchasesListener3 subtype get a dedicated disconnect
                // notification, while plain listeners see the disconnect as an onFailure with an
                // Exception.
                if(initListener instanceof InitInAppPurchasesListener3) {
                    ((InitInAppPurchasesListener3) initListener).onPurchaseServiceDisconnected();
                } else {
                    initListener.onFailure(new Exception("Purchase service disconnected."));
                }
            }
        }

        @Override
        public void onBillingSetupFinished(final BillingResult billingResult) {
            int responseCode = billingResult.a;
            C1Logger.info("Connected BillingClient (Response Code " + responseCode + ")");
            // Zero is the only code treated as a successful setup. The init listener is told
            // first, then billingEventsListener, which is not null-checked and so must be set. A
            // non-zero code with no init listener is only logged.
            if (responseCode == 0) {
                if(initListener != null) {
                    initListener.onPurchaseServiceConnected();
                }
                billingEventsListener.onBillingConnected();
            } else if (initListener != null) {
                initListener.onFailure(new Exception("Billing setup failed with code: " + responseCode));
            }
        }
    };

    /**
     * No client is built here; initBillingClient creates and connects it.
     */
    public BillingClientHelper(Context context, PurchasePreferences preferences, InitInAppPurchasesListener initListener, BillingEventsListener billingEventsListener) {
        this.context = context;
        this.preferences = preferences;
        this.initListener = initListener;
        this.billingEventsListener = billingEventsListener;
    }

    /**
     * Convert a list of Purchase instances to PurchasedItem instances
     *
     * @param purchases The list of Purchase to map
     * @return Map<String, PurchasedItem> - the Purchase items successfully retrieved
     */
    private Map<String, PurchasedItem> mapPurchasesToPurchasedItems(final List<Purchase> purchases) {
        // The map is keyed by SKU, so when two purchases share a SKU only the later one in list
        // order is kept.
        Map<String, PurchasedItem> purchasedItems = new HashMap<>();
        for (Purchase purchase : purchases) {
            String sku = purchase.getSku();
            PurchasedItem itemInfo = new PurchasedItem(sku, purchase.a, purchase.b);
            purchasedItems.put(sku, itemInfo);
        }
        return purchasedItems;
    }

    public void acknowledgePurchase(final Purchase purchase, final AcknowledgePurchaseListener acknowledgeListener) {
        // When billing is not ready, the listener is answered synchronously with a result whose
        // code is -1 and a null purchase, and no request is sent.
        if (!isBillingReady()) {
            BillingResult.a_2 resultBuilder = BillingResult.b();
            resultBuilder.a = -1;
            acknowledgeListener.onAcknowledge(resultBuilder.a(), null);
            return;
        }

        String purchaseToken = purchase.c();
        // A null token throws instead of calling the listener, so the caller sees an exception
        // rather than a failure callback.
        if(purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        com.android.billingclient.api.a_2 acknowledgePurchaseParams = new com.android.billingclient.api.a_2();
        acknowledgePurchaseParams.a = purchaseToken;
        billingClient.a(acknowledgePurchaseParams, new b_2() {
            @Override
            public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
                final boolean success = billingResult.a == 0;
                C1Logger.verbose("[acknowledgePurchase] acknowledged purchase: " + purchase.getSku() + " success: " + success  + " responseCode: " + billingResult.a);

                if (success) {
                    // On success the purchase is looked up again among the current subscriptions,
                    // matched by a(), so the listener receives the refreshed Purchase. It is
                    // called once for each matching entry. It is not called at all if nothing
                    // matches or if billing is no longer ready, because querySubscriptions(false)
                    // then returns an empty list.
                    List<Purchase> purchasesQueryResult = querySubscriptions(false);
                    for (Purchase p : purchasesQueryResult) {
                        if (purchase.a().equals(p.a())) {
                            acknowledgeListener.onAcknowledge(billingResult, p);
                        }
                    }
                } else {
                    acknowledgeListener.onAcknowledge(billingResult, null);
                }
            }
        });
    }

    /**
     * Once the reference is null, further calls do nothing.
     */
    public void disconnect() {
        if (billingClient != null) {
            billingClient.b();
            billingClient = null;
        }
    }

    public void initBillingClient() {
        // A client is built and connected only when none exists. If a client already exists and
        // passes c(), the init listener is told at once, because no new setup callback will come.
        // If it fails c(), nothing happens.
        if(billingClient == null) {
            billingClient = BillingClientFactory.createBillingClient(context, this);
            billingClient.f(billingClientListener);
        } else if(billingClient.c()) {
            if(initListener != null) {
                initListener.onPurchaseServiceConnected();
            }
        }
    }

    public boolean isBillingReady() {
        return (billingClient != null && billingClient.c());
    }

    public void makePurchase(final Activity activity, final String productId) {
        // Failures in this method are reported through billingEventsListener rather than thrown.
        if (!isBillingReady()) {
            C1Logger.verbose("[makePurchase] In app billing service not available");
            billingEventsListener.onPurchaseFailure(PurchaseController.ERROR_CODE_BILLING_SERVICE_UNAVAILABLE, "[makePurchase] BillingClient not available", false);
            return;
        }

        preferences.deletePrecedingAssignments(productId);

        // The details query carries only this one id, so the first returned entry is the one used
        // to build the flow.
        List<String> skuList = Collections.singletonList(productId);
        ArrayList<String> subscriptionIds = new ArrayList<>(skuList);

        k_2 params = new k_2();
        params.a = "subs";
        params.b = subscriptionIds;
        billingClient.e(params, new l_2() {
            @Override
            public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
                // A non-zero query code, a null or empty details list, and a non-zero code from
                // launching the flow each map to their own PurchaseController error code. A
                // successful launch reports nothing here, because the outcome arrives later in
                // onPurchasesUpdated.
                if (billingResult.a != 0)   {
                    billingEventsListener.onPurchaseFailure(PurchaseController.ERROR_CODE_QUERY_PRODUCT_FAILED, "[makePurchase] failed to query SkuDetails with BillingResponseCode: (" + billingResult.a + ") and message: " + billingResult.b, false);
                    return;
                }
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    C1Logger.verbose("[makePurchase] start flow for: " + productId);

                    f_2.a_2 builder = new f_2.a_2();
                    f_2.c_2.a_2 updateParamsBuilder = new f_2.c_2.a_2();
                    updateParamsBuilder.a = true;
                    builder.b = updateParamsBuilder;
                    SkuDetails skuDetails = skuDetailsList.get(0);
                    ArrayList<SkuDetails> details = new ArrayList<>();
                    details.add(skuDetails);
                    builder.a = details;

                    f_2 flowParams = builder.a();
                    BillingResult responseCode = billingClient.d(activity, flowParams);
                    if (responseCode.a != 0) {
                        billingEventsListener.onPurchaseFailure(PurchaseController.ERROR_CODE_BILLING_START_FAILED, "[makePurchase] failed to launch billing flow. " + responseCode.b, false);
                    }
                } else {
                    billingEventsListener.onPurchaseFailure(PurchaseController.ERROR_CODE_NO_PRODUCTS, "[makePurchase] failed to query: " + productId, false);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, final List<Purchase> purchases) {
        int responseCode = billingResult.a;
        C1Logger.info("[onPurchasesUpdated] with code: (" + responseCode + ")");
        
        // A zero code with a null list falls into the else branch and is reported with error code
        // 0 and reportInCaseOfDuplicate set to true.
        if (responseCode == 0 && purchases != null) {
            C1Logger.info("[onPurchasesUpdated] processing: " + purchases.size() + " purchases");

            // Only the first purchase in state 1 is forwarded, and the method returns right after
            // it, so later purchases in the same update are not handled. If none qualify, for
            // example when every purchase is pending, a single ERROR_CODE_PURCHASE_PENDING failure
            // is reported.
            for (Purchase purchase : purchases) {
                // 1 marks a purchase with completed payment
                if (purchase.b() == 1) {
                    billingEventsListener.onPurchaseSuccess(purchase);
                    return;
                }
            }
            billingEventsListener.onPurchaseFailure(PurchaseController.ERROR_CODE_PURCHASE_PENDING, "[onPurchasesUpdated] failed to obtain purchase with completed payment.", false);
        } else {
            C1Logger.verbose("[onPurchasesUpdated] Error on purchase request (" + billingResult.a + ")");
            // The raw billing code is passed as the error code here, unlike the other failures,
            // which use PurchaseController constants.
            billingEventsListener.onPurchaseFailure(responseCode, "[onPurchasesUpdated] failed with BillingResponseCode: (" + billingResult.a + ") and message: " + billingResult.b, true);
        }
    }

    /**
     * Query the SkuDetails for a list of available Purchase Items
     * @param sku - List of SKU ids
     *
     * Passed to WebServiceCallback onSuccess method:
     * SkuDetails objects with SKU information for a valid request. Might be an empty ArrayList in the absence of errors to indicate that no valid SKUs were provided to the query
     *
     * Passed to WebServiceCallback onFailure method:
     * Throwable describing the reason of failure of query.
     */
    public void queryAvailableSubscriptions(final List<String> sku, WebServiceCallback<List<SkuDetails>> callback) {
        if (billingClient.c()) {
            k_2 params = new k_2();
            params.a = "subs";
            // The id list is copied before being attached to the query, so later changes to the
            // caller's list do not affect the request.
            params.b = new ArrayList<>(sku);
            billingClient.e(params, new l_2() {
                @Override
                public void onSkuDetailsResponse(final BillingResult result, final List<SkuDetails> skuDetails) {
                    // A zero code with a null details list becomes an empty ArrayList, so
                    // onSuccess never receives null.
                    if (result.a == 0) {
                        // no errors
                        callback.onSuccess(ApiResponseStatus.OK, (skuDetails == null) ? new ArrayList<SkuDetails>() : skuDetails);
                    } else {
                        // error response code
                        callback.onFailure(new Exception("[queryAvailableSubscriptions] failed with code: (" + result.a + ")"));
                    }
                }
            });
        } else {
            callback.onFailure(new Exception("Billing client unavailable"));
        }
    }

    public Map<String, PurchasedItem> queryPurchasedItems() {
        Map<String, PurchasedItem> purchases = new HashMap<>();
        // A failed c() check and a non-zero queryPurchases code both yield an empty map, so
        // callers cannot tell an error from having no purchases.
        if (!billingClient.c()) {
            C1Logger.verbose("In app billing client not ready");
            return purchases;
        } else {
            int responseCode = billingClient.queryPurchases("subs").getBillingResult().a();

            if (responseCode != 0) {
                C1Logger.verbose("Error requesting purchased items (Response Code " + responseCode + ")");
                return purchases;
            } else {
                // The purchases are fetched a second time through querySubscriptions and then
                // mapped by SKU.
                return mapPurchasesToPurchasedItems(querySubscriptions(false));
            }
        }
    }

    /**
     * onNullReturnNull chooses what the caller gets when billing is not ready or the returned list
     * is null: null when true, an empty LinkedList when false. For example, not ready with true
     * gives null, while ready with a null list and false gives an empty list. With false the
     * result is never null.
     */
    public List<Purchase> querySubscriptions(final boolean onNullReturnNull) {
        if(!isBillingReady()) {
            return onNullReturnNull ? null : new LinkedList<Purchase>();
        }
        List<Purchase> purchases = billingClient.queryPurchases("subs").getPurchasesList();
        // The ternary binds looser than ||, so this reads as (onNullReturnNull || purchases !=
        // null) ? purchases : new LinkedList.
        return onNullReturnNull || purchases != null ? purchases : new LinkedList<Purchase>();
    }
}
