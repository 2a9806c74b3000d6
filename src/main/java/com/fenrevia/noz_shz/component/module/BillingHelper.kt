/*
 * Wraps the Play Billing client so the app can check whether the user owns one of a set of
 * subscriptions and can buy one. Requests come in as event bus events or as direct calls, and each
 * one opens a client connection whose setup listener branches on a reason code. A purchase looks
 * up SKU details and launches the billing flow. A check queries owned subscriptions, the local
 * price and the purchase history. Outcomes are acknowledged and sent back out as AppEvents through
 * the IBillingOperations callback set in init, while isUserSubscriber, lastSubscriptionId,
 * productIds and purchaseToken keep the latest results.
 */
package com.fenrevia.noz_shz.component.module

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils

import androidx.activity.ComponentActivity

import app.piano.AuthService

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.component.module.eventbus.AppEventBus
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule

import timber.log.Timber

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

/**
 * The helper is itself the PurchasesUpdatedListener given to the client in initBillingClient, so
 * every result of launchBillingFlow arrives in onPurchasesUpdated.
 */
class BillingHelper(
    val appContext: Context,
    val eventBus: AppEventBus,
    val sharedPreferences: SharedPreferencesModule
) : PurchasesUpdatedListener {
    /**
     * Set once in init to an object that logs and posts AppEvents. The relay methods call it from
     * billing callbacks, which works because init has already assigned it.
     */
    private lateinit var billingCallback: IBillingOperations
    lateinit var billingClient: BillingClient
        private set
    /**
     * Set by purchaseSubscription and read later, asynchronously, when the flow launches. While it
     * is null, onPurchaseStarted neither launches a flow nor posts an event.
     */
    private var currentActivity: Activity? = null
    /**
     * Written only through setIsUserSubscriber, so each change is also posted as
     * OnSubscriptionChange.
     */
    var isUserSubscriber = false
        private set
    /**
     * SupervisorJob keeps a failure in one event collector from cancelling the other collector.
     */
    private val scope =
        CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Holds the last requested id found among owned products during a check, or the id whose
     * purchase flow was just started.
     */
    var lastSubscriptionId: String = ""

    interface IBillingOperations {
        fun onPurchaseStarted(skuDetails: SkuDetails)

        fun onPurchaseSuccessful(purchase: Purchase)

        fun onPurchaseFailed(debugMessage: String)
    }

    /**
     * Receives true only when a purchased subscription matches one of the requested ids, and false
     * on a query error, on no purchases or on no match.
     */
    interface OnBillingCheckComplete {
        fun onCheckComplete(isSubscriber: Boolean)
    }

    /**
     * When error is true, purchases is null. When error is false, purchases is the list the
     * billing client returned, which may be empty.
     */
    interface OnfetchPurchasedProductsComplete {
        fun onfetchPurchasedProductsComplete(error: Boolean, purchases: List<Purchase>?)
    }

    init {
        // Listen for CheckInappSubscription events
        scope.launch {
            // Events with a null subscriptionId are ignored. collectLatest cancels a handler that
            // is still running when a newer event arrives.
            eventBus.events
                .filterIsInstance<AppEvent.CheckInappSubscription>()
                .collectLatest { event ->
                    event.subscriptionId?.let { checkAndUpdateSubscriptionStatus(it) }
                }
        }

        // Listen for PurchaseInappSubscription events
        scope.launch {
            eventBus.events
                .filterIsInstance<AppEvent.PurchaseInappSubscription>()
                .collectLatest { event ->
                    event.subscriptionId?.let {
                        // The event's activity is stored as currentActivity, and the billing flow
                        // is later launched from it.
                        purchaseSubscription(it, event.activity)
                    }
                }
        }

        // Both calls must finish before any billing callback runs: billingClient and
        // billingCallback are lateinit and the relay methods read them.
        initBillingClient()
        setBillingOperationsCallbackEventBus()
    }

    /**
     * Replaced as a whole on each check. It holds every product of every PURCHASED purchase,
     * whether requested or not, duplicates included.
     */
    var productIds: List<String> = emptyList()
        private set

    /**
     * Filled after a successful acknowledgment or from a purchase history record that matches a
     * requested id. It stays empty until one of these happens.
     */
    var purchaseToken: String = ""

    /**
     * No completion callback is passed, so the outcome is seen only through isUserSubscriber and
     * the posted events.
     */
    fun checkAndUpdateSubscriptionStatus(subscriptionIds: List<String>) {
        Timber.d("checkSubscriptionStatus")
        this.startBillingClientConnection(
            BILLING_CLIENT_CONNECTION_REASON_CHECK,
            subscriptionIds, null
        )
    }

    /**
     * The activity is stored before connecting, because the flow launch reads it only after the
     * SKU details query returns.
     */
    fun purchaseSubscription(subscriptionId: String, currentActivity: Activity?) {
        this.currentActivity = currentActivity
        this.startBillingClientConnection(
            BILLING_CLIENT_CONNECTION_REASON_PURCHASE, listOf(subscriptionId),
            null
        )
    }

    private fun initBillingClient() {
        Timber.d("initBillingClient")
        val appContext = this.appContext
        if (appContext == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        this.billingClient = BillingClient.newBuilder(appContext)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    private fun setBillingOperationsCallbackEventBus() {
        // Turns each billing outcome into an AppEvent on the bus, so that callers outside this
        // class can react to it.
        this.setBillingOperationsCallback(object : IBillingOperations {
            override fun onPurchaseStarted(skuDetails: SkuDetails) {
                Timber.d("onPurchaseStarted:...................")
                // Builds the billing flow parameters for the selected SKU
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()
                val activity = this@BillingHelper.currentActivity
                if (activity != null) {
                    val helper = this@BillingHelper
                    // Launches the billing flow. A failure comes back through onPurchasesUpdated,
                    // the listener given to the billing client, like the outcome of a purchase.
                    helper.billingClient.launchBillingFlow(activity, billingFlowParams)
                    // Posted as soon as the flow is launched. It does not mean the purchase went
                    // through; that comes later through onPurchasesUpdated.
                    helper.eventBus.postEvent(AppEvent.OnPurchaseStarted(skuDetails))
                }
            }

            override fun onPurchaseSuccessful(purchase: Purchase) {
                Timber.d("onPurchaseSuccessful")
                this@BillingHelper.eventBus.postEvent(AppEvent.OnPurchaseSuccessful(purchase))
            }

            override fun onPurchaseFailed(debugMessage: String) {
                Timber.d(
                    "onPurchaseFailed. debugMessage: " +
                            debugMessage
                )

                this@BillingHelper.eventBus.postEvent(AppEvent.OnPurchaseFailed(debugMessage))
            }
        })
    }

    private fun setBillingOperationsCallback(billingCallback: IBillingOperations) {
        this.billingCallback = billingCallback
    }

    /**
     * Posts OnSubscriptionChange on every call, even when the value stays the same, and then
     * refreshes the push controller's customer types.
     */
    internal fun setIsUserSubscriber(isUserSubscriber: Boolean) {
        Timber.d("setIsUserSubscriber $isUserSubscriber")
        this.isUserSubscriber = isUserSubscriber
        eventBus.postEvent(AppEvent.OnSubscriptionChange(isUserSubscriber))
        val pushController = App.instance.applicationComponent.dataModule.pushController
        pushController.setCustomerTypes(AuthService.customerTypes())
    }

    private fun startBillingClientConnection(
        reason: Int,
        subscriptionIds: List<String>,
        onBillingCheckComplete: OnBillingCheckComplete? = null
    ) {
        val billingClientStateListener = object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {}

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The literals 1 and 2 match BILLING_CLIENT_CONNECTION_REASON_PURCHASE and
                // BILLING_CLIENT_CONNECTION_REASON_CHECK.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (reason == 1) {
                        // Only the first id is used for a purchase; purchaseSubscription always
                        // passes a one-element list.
                        this@BillingHelper.querySkuDetails(subscriptionIds.first())
                    } else if (reason == 2) {
                        querySubscriptionsStatus(subscriptionIds, onBillingCheckComplete)
                        // The local price is looked up only for the first requested id.
                        setLocalPriceAndCurrency(subscriptionIds.firstOrNull())
                    }
                } else if (reason == 2) {
                    setIsUserSubscriber(false)
                }
            }
        }
        // Binds to the Play billing service, or reports why that is not possible. An existing
        // connection skips binding and calls the listener with OK.
        billingClient.startConnection(billingClientStateListener)
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: List<Purchase>?
    ) {
        Timber.d("PurchasesUpdatedListener : onPurchasesUpdated..")

        // Any other response code, and a null list, leave this method with no effect beyond the
        // log line.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (purchase in list) {
                Timber.d("PurchasesUpdatedListener : onPurchasesUpdated..")
                // getOrderId answers null for a missing or empty order id.
                val orderId: CharSequence? = purchase.orderId
                if (orderId != null) {
                    if (orderId.length > 0) {
                        // Only purchases with a non-empty order id go on to acknowledgment.
                        acknowledgePurchaseWithGoogle(purchase)
                    } else {
                        Timber.e("Purchase Order Id is empty.")
                    }
                } else {
                    Timber.e("Purchase Order Id is null.")
                }
            }
        }
    }

    /**
     * Joins all digit-and-dot runs into the first value and all letter runs into the second. Every
     * other character is dropped. For example, "USD 4.99" gives ("4.99", "USD"), and "1,299.00
     * EUR" gives ("1299.00", "EUR").
     */
    fun splitNumbersFromText(formattedPriceString: String): Pair<String, String> {
        val regex = Regex("([0-9.]+)|([a-zA-Z]+)")
        val numbers = StringBuilder()
        val text = StringBuilder()

        regex.findAll(formattedPriceString).forEach {
            val value = it.value
            // Each match is either only digits and dots or only letters, so this test tells the
            // two regex groups apart.
            if (Pattern.compile("[0-9.]+").matcher(value).matches()) {
                numbers.append(value)
            } else {
                text.append(value)
            }
        }

        return Pair(numbers.toString(), text.toString())
    }

    /**
     * Follows the chain of ContextWrapper.baseContext until it reaches a ComponentActivity. Any
     * other non-wrapper context ends the search.
     */
    private fun getComponentActivity(context: Context?): ComponentActivity? {
        var context = context
        while (context !is ComponentActivity) {
            if (context !is ContextWrapper) {
                return null // No ComponentActivity found
            }
            context = context.baseContext
        }
        return context
    }

    private fun acknowledgePurchaseWithGoogle(purchase: Purchase) {
        Timber.d("acknowledgePurchaseWithGoogle....")
        val acknowledgePurchaseResponseListener = AcknowledgePurchaseResponseListener { billingResult ->
            relayAcknowledgePurchaseCallback(this, purchase, billingResult)
        }
        // Pending purchases and purchases that are already acknowledged are skipped. For them,
        // neither a success nor a failure event is posted.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            Timber.d("acknowledgePurchaseWithGoogle : Purchase.PurchaseState.PURCHASED")
            if (!purchase.isAcknowledged) {
                Timber.d("acknowledgePurchaseWithGoogle : Purchase start acknowledging.......")
                val token = purchase.purchaseToken
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
                // A failure reaches the listener too, so billingCallback.onPurchaseFailed fires.
                billingClient.acknowledgePurchase(params, acknowledgePurchaseResponseListener)
            }
        }
    }

    /**
     * The helper is passed in explicitly, so the listener lambda can forward to it with this.
     */
    private fun relayAcknowledgePurchaseCallback(
        helper: BillingHelper,
        purchase: Purchase,
        billingResult: BillingResult
    ) {
        Timber.d("acknowledgePurchaseWithGoogle : billingResult:$billingResult")
        // Only a successful acknowledgment marks the user as subscriber and stores the token. Any
        // other code goes to onPurchaseFailed with billingResult.debugMessage.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Timber.d("acknowledgePurchaseWithGoogle : billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK")
            helper.setIsUserSubscriber(true)
            helper.purchaseToken = purchase.purchaseToken
            helper.billingCallback.onPurchaseSuccessful(purchase)
        } else {
            helper.billingCallback.onPurchaseFailed(billingResult.debugMessage)
        }
    }

    /**
     * Asks only for owned subscriptions, not one-time products, and maps the result to the
     * error/list pair.
     */
    private fun fetchPurchasedProducts(complete: OnfetchPurchasedProductsComplete) {
        val purchasesResponseListener = PurchasesResponseListener { billingResult, list ->
            relayFetchPurchasedProductsCallback(complete, billingResult, list)
        }
        val params = QueryPurchasesParams.newBuilder().setProductType("subs").build()
        billingClient.queryPurchasesAsync(params, purchasesResponseListener)
    }

    private fun getPriceAndCurrency(productDetails: ProductDetails): String {
        val offerDetailsList = productDetails.subscriptionOfferDetails
        val pricingPhase = if (offerDetailsList != null && offerDetailsList.isNotEmpty()) {
            // Uses the first offer and its first pricing phase. When none is found, it falls back
            // to the one-time offer. It returns "N/A" when there is none either.
            val pricingPhases = offerDetailsList.get(0).pricingPhases.pricingPhaseList
            if (pricingPhases.isNotEmpty()) pricingPhases.get(0) else null
        } else {
            null
        }

        // The price is the formatted string exactly as the billing library supplies it; no parsing
        // is done here.
        val formattedPrice: String
        if (pricingPhase != null) {
            formattedPrice = pricingPhase.formattedPrice
        } else {
            val oneTimeOfferDetails = productDetails.oneTimePurchaseOfferDetails
            if (oneTimeOfferDetails == null) {
                return "N/A"
            }
            formattedPrice = oneTimeOfferDetails.formattedPrice
        }
        return formattedPrice
    }

    /**
     * The argument is a single product id. The price is written synchronously under
     * LAST_LOCAL_PRICE, and nothing is stored when no product details come back.
     */
    internal fun setLocalPriceAndCurrency(productIds: String?) {
        queryProductDetails(productIds) { productDetails ->
            if (productDetails != null) {
                val priceAndCurrency = getPriceAndCurrency(productDetails)
                App.instance.applicationComponent.sharedPreferencesModule.apply {
                    putStringSynchronously(LAST_LOCAL_PRICE, priceAndCurrency)
                }
            }
        }
    }

    companion object {
        /**
         * Reason codes given to startBillingClientConnection and checked, as the literals 1 and 2,
         * in its setup listener.
         */
        private const val BILLING_CLIENT_CONNECTION_REASON_CHECK = 2
        private const val BILLING_CLIENT_CONNECTION_REASON_PURCHASE = 1
        const val PRICE_PLACEHOLDER: String = "[PRICE]"

        const val LAST_LOCAL_PRICE: String = "last_local_price"
    }

    /**
     * If the query fails or no purchases come back, the subscriber flag is set to false. Otherwise
     * isSubscriptionStatusOk sets it to true on a match. When nothing matches, the flag keeps its
     * earlier value.
     */
    internal fun querySubscriptionsStatus(
        subscriptionIds: List<String>,
        onBillingCheckComplete: OnBillingCheckComplete?
    ) {
        fetchPurchasedProducts(object : OnfetchPurchasedProductsComplete {
            override fun onfetchPurchasedProductsComplete(
                error: Boolean,
                purchases: List<Purchase>?
            ) {
                if (error) {
                    setIsUserSubscriber(false)
                    onBillingCheckComplete?.onCheckComplete(false)
                } else {
                    if (purchases != null && purchases.isNotEmpty()) {
                        if (isSubscriptionStatusOk(
                                purchases,
                                subscriptionIds
                            )
                        ) {
                            onBillingCheckComplete?.onCheckComplete(true)
                        } else {
                            onBillingCheckComplete?.onCheckComplete(false)
                        }
                    } else {
                        setIsUserSubscriber(false)
                        onBillingCheckComplete?.onCheckComplete(false)
                    }
                }

                // Runs after every outcome, error included, to fill purchaseToken from the
                // history.
                queryPurchaseHistoryForPurchaseToken(subscriptionIds)
            }
        })
    }

    /**
     * The callback receives the first ProductDetails of a successful response, or null on an error
     * or an empty list.
     */
    private fun queryProductDetails(skuId: String?, function: (ProductDetails?) -> Unit) {
        if (skuId == null) {
            throw IllegalArgumentException("Product id must be provided.")
        }
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(skuId)
            .setProductType("subs")
            .build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()

        val productDetailsResponseListener = ProductDetailsResponseListener { billingResult, productDetailsList ->
            relayProductDetailsCallback(function, billingResult, productDetailsList)
        }
        billingClient.queryProductDetailsAsync(params, productDetailsResponseListener)
    }

    private fun queryPurchaseHistoryForPurchaseToken(subscriptionIds: List<String>) {
        Timber.d("queryPurchaseHistoryForPurchaseToken START")
        val purchaseHistoryResponseListener = PurchaseHistoryResponseListener { result, historyRecords ->
            relayPurchaseHistoryCallback(subscriptionIds, this, result, historyRecords)
        }
        val params = QueryPurchaseHistoryParams.newBuilder().setProductType("subs").build()
        billingClient.queryPurchaseHistoryAsync(params, purchaseHistoryResponseListener)
    }

    /**
     * Maps any response code other than OK to error true with a null list. OK passes the list
     * through unchanged.
     */
    private fun relayFetchPurchasedProductsCallback(
        onfetchPurchasedProductsComplete: OnfetchPurchasedProductsComplete,
        billingResult: BillingResult,
        purchasesList: List<Purchase>
    ) {
        val z: Boolean
        var list: List<Purchase>? = purchasesList
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            z = false
        } else {
            list = null
            z = true
        }
        onfetchPurchasedProductsComplete.onfetchPurchasedProductsComplete(z, list)
    }

    private fun relayProductDetailsCallback(
        onResult: (ProductDetails?) -> Unit,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        onResult(
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty())
                productDetailsList.first()

            else
                null
        )
    }

    /**
     * Parses each record's originalJson for its product ids, preferring the "productIds" array
     * over a single "productId". For example, a record with productIds ["a","b"] matches requested
     * ids ["b"], and its token is saved. When several records match, the last one processed wins.
     */
    private fun relayPurchaseHistoryCallback(
        subscriptionIds: List<String>,
        helper: BillingHelper,
        result: BillingResult,
        historyRecords: List<PurchaseHistoryRecord>?
    ) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            if (historyRecords != null) {
                for (historyRecord in historyRecords) {
                    val skuIdsInHistoryRecord = ArrayList<String>()
                    val json: JSONObject = JSONObject(historyRecord.originalJson)

                    if (json.has("productIds")) {
                        val jsonArray: JSONArray? = json.optJSONArray("productIds")
                        if (jsonArray != null) {
                            for (j in 0 until jsonArray.length()) skuIdsInHistoryRecord.add(
                                jsonArray.optString(
                                    j
                                )
                            )
                        }
                    } else if (json.has("productId")) {
                        skuIdsInHistoryRecord.add(json.optString("productId"))
                    }

                    for (j in skuIdsInHistoryRecord) {
                        if (subscriptionIds.contains(j)) {
                            // Reads "token" first and falls back to "purchaseToken". A match with
                            // an empty token leaves purchaseToken unchanged.
                            if ((json.optString(
                                    "token", json.optString("purchaseToken")
                                )).length > 0
                            ) {
                                Timber.d("queryPurchaseHistoryForPurchaseToken saving purchaseToken for SKU:$j")
                                helper.purchaseToken =
                                    json.optString("token", json.optString("purchaseToken"))
                            }
                        }
                    }
                }
            }
        } else {
            Timber.d("queryPurchaseHistoryForPurchaseToken result.responseCode not OK")
        }
    }

    /**
     * For example, a PURCHASED purchase with products [x, y] and requested ids [y] sets productIds
     * to [x, y], lastSubscriptionId to y and the subscriber flag to true, and returns true.
     */
    private fun isSubscriptionStatusOk(
        purchases: List<Purchase>,
        subscriptionIds: List<String>
    ): Boolean {
        var isSubscriptionOk = false
        val subscriptionIdsInPurchase = ArrayList<String>()
        for (purchase in purchases) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                val skuIdsInPurchase: List<String> =
                    purchase.products
                for (skuId in skuIdsInPurchase) {
                    subscriptionIdsInPurchase.add(skuId)
                    if (subscriptionIds.contains(skuId)) {
                        lastSubscriptionId = skuId
                        setIsUserSubscriber(true)
                        isSubscriptionOk = true
                    }
                }
            }
            // Every purchase is handed on, matched or not. acknowledgePurchaseWithGoogle itself
            // filters for PURCHASED purchases that are not yet acknowledged.
            acknowledgePurchaseWithGoogle(purchase)
        }
        productIds = subscriptionIdsInPurchase
        return isSubscriptionOk
    }

    /**
     * Queries the subscription SKU for one id. The reply goes to relaySkuDetailsCallback, which
     * starts the flow.
     */
    internal fun querySkuDetails(subscriptionId: String) {
        Timber.d("querySkuDetails...")
        val skuIdsList = ArrayList<String>()
        skuIdsList.add(subscriptionId)
        val skuList = ArrayList(skuIdsList)
        val skuDetailsResponseListener = SkuDetailsResponseListener { billingResult, skuDetailsList ->
            relaySkuDetailsCallback(subscriptionId, this, billingResult, skuDetailsList)
        }
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType("subs").build()
        billingClient.querySkuDetailsAsync(params, skuDetailsResponseListener)
    }

    private fun relaySkuDetailsCallback(
        subscriptionId: String,
        helper: BillingHelper,
        billingResult: BillingResult,
        skuDetailsList: List<SkuDetails>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            Timber.d("querySkuDetails...SKUs are found.   skuDetailsList size:" + skuDetailsList.size)
            for (skuDetails in skuDetailsList) {
                Timber.d("querySkuDetails...SKUs are found. skuDetails:$skuDetails")
                val sku: String = skuDetails.sku
                val price: String = skuDetails.price
                // The first SKU equal to the requested id starts the flow. When there is no match,
                // or the response is not OK, nothing is reported to the caller.
                if (sku == subscriptionId) {
                    helper.billingCallback.onPurchaseStarted(skuDetails)
                    helper.lastSubscriptionId = subscriptionId
                    break
                }
            }
        }
    }

    /**
     * Ends the client connection; the event collectors in scope keep running.
     */
    fun closeBillingClient() {
        // The client cannot connect again afterwards; only a new BillingHelper can.
        billingClient.endConnection()
    }
}
