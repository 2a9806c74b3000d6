package com.prirovan.connector.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchaseItem;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Entry point for in-app subscriptions. It joins the billing helper, the registration and
 * assignment helper, and stored purchase preferences. The host must forward onPause, onResume and
 * onDestroy.
 */
public class PurchaseController {

    @Deprecated
    public static final int ERROR_CODE_PURCHASE_FAILED = 5001;
    @Deprecated
    public static final int ERROR_CODE_PARSE_PURCHASE = 5002;
    /**
     * These are the SDK's own failure codes. onPurchaseFailure can also carry a raw billing
     * response code from onPurchasesUpdated.
     */
    public static final int ERROR_CODE_BILLING_SERVICE_UNAVAILABLE = 10001;
    public static final int ERROR_CODE_QUERY_PRODUCT_FAILED = 10002;
    public static final int ERROR_CODE_NO_PRODUCTS = 10003;
    public static final int ERROR_CODE_BILLING_START_FAILED = 10004;
    public static final int ERROR_CODE_PURCHASE_PENDING = 10005;
    public static final int ERROR_CODE_REGISTER_FAILED = 10006;
    public static final int ERROR_CODE_ACKNOWLEDGE_FAILED = 10007;

    public static final String TAG = "PurchaseController";
    public static final String PURCHASE_PREFERENCES = "com.prirovan.connector.sdk.purchases";
    public static final String PURCHASE_REGISTRATION_TRACKING_ID = "purchase_tracking_id";
    public static final String PURCHASE_ASSIGNMENT_USER_ID = "purchase_user_id";
    public static final String REGISTERED_PURCHASES = "registered_purchases";
    public static final String ASSIGNED_PURCHASES = "assigned_purchases";

    private C1Connector connector;
    private Context context;
    private BillingClientHelper billingHelper;
    private PurchaseRegistrationHelper purchaseRegistrationHelper;
    private PurchasePreferences purchasePreferences;
    private boolean appWasPaused;
    private boolean isAfterPurchase;
    private PurchaseHandlerDelegate purchaseHandlerDelegate;
    private InitInAppPurchasesListener initListener;

    /**
     * Every successful billing connection reruns initPurchases. Failures are dropped when no
     * PurchaseResultHandler was supplied.
     */
    private BillingClientHelper.BillingEventsListener billingEventsListener = new BillingClientHelper.BillingEventsListener() {
        @Override
        public void onBillingConnected() {
            initPurchases();
        }

        @Override
        public void onPurchaseSuccess(final Purchase purchase) {
            handleRecentPurchase(purchase);
        }

        @Override
        public void onPurchaseFailure(final int errorCode, final String logMessage, final boolean reportInCaseOfDuplicate) {
            if (purchaseHandlerDelegate != null) {
                purchaseHandlerDelegate.onPurchaseFailure(errorCode, logMessage, reportInCaseOfDuplicate);
            }
        }
    };

    /**
     * Create the BillingClient and start initialization
     *
     * @param context                  android context
     * @param purchaseResultHandler    handler with purchase assignment result callbacks enabling purchase assignment retry mechanism
     */
    public PurchaseController(final C1Connector connector, final Context context, InitInAppPurchasesListener listener, final PurchaseResultHandler purchaseResultHandler) {
        this.context = context;
        this.connector = connector;
        this.initListener = listener;
        // A null handler leaves no delegate, so purchase failures are reported nowhere.
        this.purchaseHandlerDelegate = (purchaseResultHandler != null) ? new PurchaseHandlerDelegate(purchaseResultHandler) : null;
        this.purchasePreferences  = new PurchasePreferences(context);
        // Preferences must exist before both helpers, and billingHelper before
        // purchaseRegistrationHelper, which receives it.
        this.billingHelper = new BillingClientHelper(context, purchasePreferences, initListener, billingEventsListener);
        this.purchaseRegistrationHelper = new PurchaseRegistrationHelper(connector, billingHelper, purchasePreferences, initListener, purchaseHandlerDelegate);
    }

    private void handleRecentPurchase(final Purchase purchase) {
        C1Logger.verbose("[handleRecentPurchase] You have bought the product: " + purchase.getSku());

        final String sku = purchase.getSku();
        // A purchase without an "acknowledged" flag counts as acknowledged and goes straight to
        // registration.
        final boolean purchaseAcknowledged = purchase.c.optBoolean("acknowledged", true);
        if(!purchaseAcknowledged) {
            // acknowledge purchase of sku
            billingHelper.acknowledgePurchase(purchase, new BillingClientHelper.AcknowledgePurchaseListener() {
                @Override
                public void onAcknowledge(final BillingResult billingResult, Purchase purchase) {
                    // Registers the refreshed purchase handed back by the helper. A null purchase,
                    // whether billing was not ready or no match was found, is reported as an
                    // acknowledge failure.
                    if(purchase != null && billingResult.a == 0) {
                        purchaseRegistrationHelper.registerRecentPurchase(purchase);
                    } else if(purchaseHandlerDelegate != null) {
                        purchaseHandlerDelegate.onPurchaseFailure(ERROR_CODE_ACKNOWLEDGE_FAILED, "[acknowledgePurchase] failed with BillingResponseCode: (" + billingResult.a + ") and message: " + billingResult.b,false);
                    }
                }
            });
        } else {
            // purchase already acknowledged
            C1Logger.verbose("[handleRecentPurchase] purchase: " + sku + " is already acknowledged");
            purchaseRegistrationHelper.registerRecentPurchase(purchase);
        }
    }

    /**
     * Assign a registered purchase to the user
     * @param userId - User id (SwaM subscriber Token)
     * @param purchaseTrackingId - Purchase tracking id to be assigned
     */
    public void assignPurchaseToUser(final String userId, final CharSequence purchaseTrackingId, final WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        purchaseRegistrationHelper.assignPurchaseToUser(userId, purchaseTrackingId, callback);
    }

    @Deprecated
    public void assignPurchasesToUser(final String userId) {
        assignPurchasesToUser(userId, null);
    }

    /**
     * Retrieve and process stored purchases that need to be assigned to user
     * @param userId - User id (SwaM subscriber Token)
     *
     * Passed to WebServiceCallback onSuccess method:
     * C1ConnectorAssignPurchasesResponse with the assigned purchase ids
     *
     * Passed to WebServiceCallback onFailure method:
     * C1ConnectorAssignPurchasesException with the assigned purchase ids and Exceptions that occurred upon failure
     */
    public void assignPurchasesToUser(final String userId, WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback) {
        purchaseRegistrationHelper.assignPurchasesToUser(userId, billingHelper.querySubscriptions(false), callback);
    }

    public void clearUser() {
        purchasePreferences.clearStoredUserId();
    }

    /**
     * Initiate a purchase item
     * @param activity - The activity requesting the BillingFlow
     * @param sku - Stock Keeping Unit (SKU) of the product to purchase
     */
    public void makePurchase(final Activity activity, String sku){
        billingHelper.makePurchase(activity, sku);
        // Set even when the flow fails to start, so the next onResume, which follows the purchase
        // screen, skips initPurchases. The purchase result comes through onPurchasesUpdated
        // instead.
        isAfterPurchase = true;
    }

    @Deprecated
    public void makePurchase(final Activity activity, final String sku, final String userId) {
        makePurchase(activity, sku);
    }

    /**
     * Used for lifecycle synchronisation. Must be called from onDestroy of the hosting Element
     */
    public void onDestroy() {
        billingHelper.disconnect();
    }

    /**
     * Used for lifecycle synchronisation. Must be called from onPause of the hosting Element
     */
    public void onPause() {
        appWasPaused = true;
    }

    /**
     * Used for lifecycle synchronisation. Must be called from onResume, to query available purchases
     */
    public void onResume() {
        // The scan is rerun only after a pause, outside a purchase, and with a ready client.
        // appWasPaused is never cleared, so after the first pause every eligible resume rescans.
        // isAfterPurchase is reset on every resume, so only one resume is skipped.
        if (appWasPaused && !isAfterPurchase && billingHelper.isBillingReady()) {
            initPurchases();
        }
        isAfterPurchase = false;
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
        billingHelper.queryAvailableSubscriptions(sku, callback);
    }

    @Deprecated
    public List<PurchaseItem> queryAvailablePurchaseItems(final ArrayList<String> sku) {
        // Always returns null.
        return null;
    }

    @Deprecated
    public Map<String, PurchasedItem> queryPurchasedItems() {
        return billingHelper.queryPurchasedItems();
    }

    public List<Purchase> querySubscriptions() {
        // Passes true, so the result can be null when billing is not ready, unlike the internal
        // calls that pass false.
        return billingHelper.querySubscriptions(true);
    }

    @Deprecated
    public int getPurchaseRequestCode() {
        // Always returns -1.
        return -1;
    }

    @Deprecated
    public void setPurchaseRequestCode(final int requestCode) {}

    public void init() {
        billingHelper.initBillingClient();
    }

    public void initPurchases() {
        // Passes false, so the registration helper always gets a list, empty when billing is not
        // ready.
        purchaseRegistrationHelper.initPurchases(billingHelper.querySubscriptions(false));
    }

    @Deprecated
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        return false;
    }

    public boolean registerPurchase(final String product, final String orderNumber, final String purchaseToken, final String originalJson, final String signature, WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        return purchaseRegistrationHelper.registerPurchase(product, orderNumber, purchaseToken, originalJson, signature, null, callback);
    }

    public boolean registerPurchase(final String product, final String orderNumber, final String purchaseToken, final String originalJson, final String signature, final String trackingId, WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        return purchaseRegistrationHelper.registerPurchase(product, orderNumber, purchaseToken, originalJson, signature, trackingId, callback);
    }

    public boolean registerPurchase(final String product, final String orderNumber, final String purchaseToken, final String originalJson, final String signature) {
        return purchaseRegistrationHelper.registerPurchase(product, orderNumber, purchaseToken, originalJson, signature, null);
    }

    public boolean registerPurchase(final String product, final String orderNumber, final String purchaseToken, final String originalJson, final String signature, final String trackingId) {
        return purchaseRegistrationHelper.registerPurchase(product, orderNumber, purchaseToken, originalJson, signature, trackingId);
    }

    @Deprecated
    public static final int DEFAULT_PURCHASE_REQUEST_CODE = 1001;
}
