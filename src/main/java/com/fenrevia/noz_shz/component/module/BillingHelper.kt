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

import app.piano.PushTags

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.g0_2
import com.android.billingclient.api.i0_2
import com.android.billingclient.api.j0_2
import com.android.billingclient.api.k_2
import com.android.billingclient.api.l_2
import com.android.billingclient.api.m_2
import com.android.billingclient.api.n_2
import com.android.billingclient.api.o_2
import com.android.billingclient.api.q_2
import com.android.billingclient.api.r_2
import com.android.billingclient.api.u_2
import com.android.billingclient.api.v_2
import com.android.billingclient.api.x_2
import com.android.billingclient.api.y_2
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.internal.play_billing.zzan
import com.google.android.gms.internal.play_billing.zzb
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.component.module.eventbus.AppEventBus
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule

import app.logging.a_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

import ug.t_2

import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

/**
 * Connects to Play billing and checks "subs" purchases against the given ids. Also launches and
 * acknowledges purchases, and reports outcomes as AppEvents on eventBus. It is also the
 * PurchasesUpdatedListener of its own client.
 */
class BillingHelper(
    val appContext: Context,
    val eventBus: AppEventBus,
    val sharedPreferences: SharedPreferencesModule
) : PurchasesUpdatedListener {
    private lateinit var billingCallback: IBillingOperations
    lateinit var billingClient: BillingClient
        private set
    private var currentActivity: Activity? = null
    var isUserSubscriber = false
        private set
    private val scope =
        CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Written by a subscription check and by a matching SKU details response, whichever runs last.
     */
    var lastSubscriptionId: String = ""

    /**
     * The only implementation is set during init and forwards each call to eventBus as an
     * AppEvent.
     */
    interface IBillingOperations {
        fun onPurchaseStarted(skuDetails: SkuDetails)

        fun onPurchaseSuccessful(purchase: Purchase)

        fun onPurchaseFailed(debugMessage: String)
    }

    interface OnBillingCheckComplete {
        fun onCheckComplete(isSubscriber: Boolean)
    }

    interface OnfetchPurchasedProductsComplete {
        fun onfetchPurchasedProductsComplete(error: Boolean, purchases: List<Purchase>?)
    }

    /**
     * Both collectors run on Dispatchers.Default under a SupervisorJob, so a failure in one does
     * not cancel the other. Events with a null subscriptionId are dropped.
     */
    init {
        // Listen for CheckInappSubscription events
        scope.launch {
            // collectLatest cancels only at suspension points. These handlers call non-suspending
            // functions, so each call runs to completion.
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
                        purchaseSubscription(it, event.activity)
                    }
                }
        }

        // billingCallback must be set before any relay reads it. relaySkuDetailsCallback and
        // relayAcknowledgePurchaseCallback use it without a check.
        initBillingClient()
        setBillingOperationsCallbackEventBus()
    }

    /**
     * Filled by isSubscriptionStatusOk on each status check.
     */
    var productIds: List<String> = emptyList()
        private set

    /**
     * Set both after a successful acknowledgment and from purchase history.
     */
    var purchaseToken: String = ""

    fun checkAndUpdateSubscriptionStatus(subscriptionIds: List<String>) {
        a_2.a.a("checkSubscriptionStatus")
        this.startBillingClientConnection(
            BILLING_CLIENT_CONNECTION_REASON_CHECK,
            subscriptionIds, null
        )
    }

    /**
     * The activity is kept until the next call replaces it. It is read later, when SKU details
     * arrive, not here.
     */
    fun purchaseSubscription(subscriptionId: String, currentActivity: Activity?) {
        this.currentActivity = currentActivity
        this.startBillingClientConnection(
            BILLING_CLIENT_CONNECTION_REASON_PURCHASE, listOf(subscriptionId),
            null
        )
    }

    private fun initBillingClient() {
        a_2.a.a("initBillingClient")
        val appContext = this.appContext
        if (appContext == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        this.billingClient = BillingClientImpl(appContext, this)
    }

    private fun setBillingOperationsCallbackEventBus() {
        this.setBillingOperationsCallback(object : IBillingOperations {
            override fun onPurchaseStarted(skuDetails: SkuDetails) {
                a_2.a.a("onPurchaseStarted:...................")
                // Builds the billing flow parameters for the selected SKU
                val skuDetailsList = ArrayList<SkuDetails?>()
                skuDetailsList.add(skuDetails)
                val hasSkuDetails = !skuDetailsList.isEmpty()
                if (!hasSkuDetails) {
                    throw IllegalArgumentException("Details of the products must be provided.")
                }
                if (!hasSkuDetails) {
                    throw NullPointerException()
                }
                if (skuDetailsList.contains(null)) {
                    throw IllegalArgumentException("SKU cannot be null.")
                }
                if (skuDetailsList.size > 1) {
                    val firstSkuDetails = skuDetailsList[0]!!
                    val skuType = firstSkuDetails.a()
                    val size = skuDetailsList.size
                    for (i in 0 until size) {
                        val otherSkuDetails = skuDetailsList[i]!!
                        // Items of type "play_pass_subs" are exempt from both the same-type and
                        // the same-package rule.
                        if (skuType != "play_pass_subs" && otherSkuDetails.a() != "play_pass_subs"
                            && skuType != otherSkuDetails.a()
                        ) {
                            throw IllegalArgumentException("SKUs should have the same type.")
                        }
                    }
                    val packageName = firstSkuDetails.b.optString("packageName")
                    val size1 = skuDetailsList.size
                    for (i in 0 until size1) {
                        val otherSkuDetails = skuDetailsList[i]!!
                        if (skuType != "play_pass_subs" && otherSkuDetails.a() != "play_pass_subs"
                            && packageName != otherSkuDetails.b.optString("packageName")
                        ) {
                            throw IllegalArgumentException("All SKUs must have the same package name.")
                        }
                    }
                }
                val billingFlowParams = BillingFlowParams()
                // True when the first SKU carries a non-empty packageName.
                billingFlowParams.a =
                    hasSkuDetails && !skuDetailsList[0]!!.b.optString("packageName").isEmpty()
                billingFlowParams.b = null
                billingFlowParams.c = null
                val hasOldSkuInfo = if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) 0 else 1
                val hasExternalTransactionId = !TextUtils.isEmpty(null)
                if (hasOldSkuInfo != 0 && hasExternalTransactionId) {
                    throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
                }
                val subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams()
                subscriptionUpdateParams.a = null
                subscriptionUpdateParams.c = 0
                subscriptionUpdateParams.d = 0
                subscriptionUpdateParams.b = null
                billingFlowParams.d = subscriptionUpdateParams
                billingFlowParams.f = ArrayList(skuDetailsList)
                billingFlowParams.g = false
                billingFlowParams.e = zzai.zzk()
                // This is whatever the last purchaseSubscription call stored. SKU details arrive
                // asynchronously, so a later call can replace the activity used here.
                val activity = this@BillingHelper.currentActivity
                if (activity != null) {
                    val helper = this@BillingHelper
                    val client = helper.billingClient as BillingClientImpl
                    // Launches the billing flow and reports failures to the billing client
                    run launchBillingFlow@{
                        if (client.d != null && client.d.b != null) {
                            if (!client.a()) {
                                val result = x_2.k
                                (client.f as y_2).a(v_2.a(2, 2, result))
                                client.c(result)
                            } else {
                                val skuDetailsToBuy = ArrayList<SkuDetails>()
                                skuDetailsToBuy.addAll(billingFlowParams.f)
                                val productDetailsParamsList = billingFlowParams.e
                                val details = zzan.zza(skuDetailsToBuy, null) as SkuDetails?
                                val productDetailsParams = zzan.zza(
                                    productDetailsParamsList,
                                    null
                                ) as BillingFlowParams.ProductDetailsParams?
                                if (details == null) {
                                    productDetailsParams!!
                                    throw NullPointerException()
                                }
                                val sku = details.b.optString("productId")
                                val skuType = details.a()
                                val isSubscription = skuType == "subs"
                                if (!isSubscription || client.i) {
                                    // billingFlowParams.a counts as an extra param, and it is true
                                    // whenever the first SKU has a packageName. Such SKUs
                                    // therefore need client.k, or the launch fails with x_2.g.
                                    if ((billingFlowParams.b != null || billingFlowParams.c != null
                                                || billingFlowParams.d.b != null || billingFlowParams.d.c != 0
                                                || billingFlowParams.d.d != 0 || billingFlowParams.a
                                                || billingFlowParams.g) && !client.k
                                    ) {
                                        zzb.zzl(
                                            "BillingClient",
                                            "Current client doesn't support extra params for buy intent."
                                        )
                                        val result = x_2.g
                                        (client.f as y_2).a(v_2.a(18, 2, result))
                                        client.c(result)
                                    } else if (skuDetailsToBuy.size > 1 && !client.p) {
                                        zzb.zzl("BillingClient", "Current client doesn't support multi-item purchases.")
                                        val result = x_2.o
                                        (client.f as y_2).a(v_2.a(19, 2, result))
                                        client.c(result)
                                    } else if (!productDetailsParamsList.isEmpty() && !client.q) {
                                        zzb.zzl(
                                            "BillingClient",
                                            "Current client doesn't support purchases with ProductDetails."
                                        )
                                        val result = x_2.q
                                        (client.f as y_2).a(v_2.a(20, 2, result))
                                        client.c(result)
                                    } else {
                                        val future: Future<*>?
                                        val fallbackLogReason: Int
                                        if (client.k) {
                                            val enablePendingPurchases = client.l
                                            val enableAlternativeBilling = client.u
                                            val libraryVersion = client.b
                                            val bundle = Bundle()
                                            bundle.putString("playBillingLibraryVersion", libraryVersion)
                                            val updateParams = billingFlowParams.d
                                            val replacementMode = updateParams.d
                                            // A nonzero d takes precedence over c. Both write the
                                            // same "prorationMode" key, so at most one is sent.
                                            if (replacementMode != 0) {
                                                bundle.putInt("prorationMode", replacementMode)
                                            } else {
                                                val prorationMode = updateParams.c
                                                if (prorationMode != 0) {
                                                    bundle.putInt("prorationMode", prorationMode)
                                                }
                                            }
                                            if (!TextUtils.isEmpty(billingFlowParams.b)) {
                                                bundle.putString("accountId", billingFlowParams.b)
                                            }
                                            if (!TextUtils.isEmpty(billingFlowParams.c)) {
                                                bundle.putString("obfuscatedProfileId", billingFlowParams.c)
                                            }
                                            if (billingFlowParams.g) {
                                                bundle.putBoolean("isOfferPersonalizedByDeveloper", true)
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putStringArrayList("skusToReplace", arrayListOf<String?>(null))
                                            }
                                            if (!TextUtils.isEmpty(billingFlowParams.d.a)) {
                                                bundle.putString("oldSkuPurchaseToken", billingFlowParams.d.a)
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("oldSkuPurchaseId", null)
                                            }
                                            if (!TextUtils.isEmpty(billingFlowParams.d.b)) {
                                                bundle.putString(
                                                    "originalExternalTransactionId",
                                                    billingFlowParams.d.b
                                                )
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("paymentsPurchaseParams", null)
                                            }
                                            if (enablePendingPurchases) {
                                                bundle.putBoolean("enablePendingPurchases", true)
                                            }
                                            if (enableAlternativeBilling) {
                                                bundle.putBoolean("enableAlternativeBilling", true)
                                            }
                                            if (!skuDetailsToBuy.isEmpty()) {
                                                val skuDetailsTokens = ArrayList<String>()
                                                val offerIdTokens = ArrayList<String>()
                                                val offerIds = ArrayList<String>()
                                                val offerTypes = ArrayList<Int>()
                                                val serializedDocIds = ArrayList<String>()
                                                var hasOfferIdTokens = false
                                                var hasOfferIds = false
                                                var hasOfferTypes = 0
                                                var hasSerializedDocIds = false
                                                // The offer lists stay index-aligned with
                                                // skuDetailsToBuy because every item adds an entry,
                                                // empty or not. Each list is added to the bundle
                                                // only if at least one entry is non-empty, or
                                                // nonzero for offer types.
                                                for (skuDetailsItem in skuDetailsToBuy) {
                                                    if (!skuDetailsItem.b.optString("skuDetailsToken").isEmpty()) {
                                                        skuDetailsTokens.add(skuDetailsItem.b.optString("skuDetailsToken"))
                                                    }
                                                    val json = skuDetailsItem.b
                                                    var offerIdToken = json.optString("offerIdToken")
                                                    if (offerIdToken.isEmpty()) {
                                                        offerIdToken = json.optString("offer_id_token")
                                                    }
                                                    val offerId = skuDetailsItem.b.optString("offer_id")
                                                    val offerType = skuDetailsItem.b.optInt("offer_type")
                                                    val serializedDocId = skuDetailsItem.b.optString("serializedDocid")
                                                    offerIdTokens.add(offerIdToken)
                                                    hasOfferIdTokens = hasOfferIdTokens or !TextUtils.isEmpty(offerIdToken)
                                                    offerIds.add(offerId)
                                                    hasOfferIds = hasOfferIds or !TextUtils.isEmpty(offerId)
                                                    offerTypes.add(offerType)
                                                    hasOfferTypes = hasOfferTypes or (if (offerType != 0) 1 else 0)
                                                    hasSerializedDocIds =
                                                        hasSerializedDocIds or !TextUtils.isEmpty(serializedDocId)
                                                    serializedDocIds.add(serializedDocId)
                                                }
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                                                }
                                                if (hasOfferIdTokens) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                                                }
                                                if (hasOfferIds) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds)
                                                }
                                                if (hasOfferTypes != 0) {
                                                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes)
                                                }
                                                if (hasSerializedDocIds) {
                                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                                                }
                                                // The first SKU is sent as the main sku. Items from
                                                // index 1 onward go into additionalSkus, with their
                                                // types in the same order.
                                                if (skuDetailsToBuy.size > 1) {
                                                    val additionalSkus = ArrayList<String>(skuDetailsToBuy.size - 1)
                                                    val additionalSkuTypes = ArrayList<String>(skuDetailsToBuy.size - 1)
                                                    for (i in 1 until skuDetailsToBuy.size) {
                                                        additionalSkus.add(skuDetailsToBuy[i].b.optString("productId"))
                                                        additionalSkuTypes.add(skuDetailsToBuy[i].a())
                                                    }
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus)
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                                                }
                                            } else {
                                                val additionalSkus = ArrayList<String>(productDetailsParamsList.size - 1)
                                                val additionalSkuTypes =
                                                    ArrayList<String>(productDetailsParamsList.size - 1)
                                                val skuDetailsTokens = ArrayList<String>()
                                                val offerIdTokens = ArrayList<String>()
                                                val serializedDocIds = ArrayList<String>()
                                                if (productDetailsParamsList.size > 0) {
                                                    productDetailsParamsList[0] as BillingFlowParams.ProductDetailsParams
                                                    throw NullPointerException()
                                                }
                                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                                                }
                                                if (!serializedDocIds.isEmpty()) {
                                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                                                }
                                                if (!additionalSkus.isEmpty()) {
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus)
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                                                }
                                            }
                                            // Offer tokens need client.n. Without it, the launch
                                            // stops here with x_2.p before any request is sent.
                                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.n) {
                                                val result = x_2.p
                                                (client.f as y_2).a(v_2.a(21, 2, result))
                                                client.c(result)
                                                return@launchBillingFlow
                                            }
                                            val hasSkuPackageName: Int
                                            if (!TextUtils.isEmpty(details.b.optString("packageName"))) {
                                                bundle.putString("skuPackageName", details.b.optString("packageName"))
                                                hasSkuPackageName = 1
                                            } else {
                                                if (productDetailsParams != null) {
                                                    throw NullPointerException()
                                                }
                                                hasSkuPackageName = 0
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("accountName", null)
                                            }
                                            val activityIntent = activity.intent
                                            if (activityIntent == null) {
                                                zzb.zzl("BillingClient", "Activity's intent is null.")
                                            } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                                val proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE")
                                                bundle.putString("proxyPackage", proxyPackage)
                                                try {
                                                    bundle.putString(
                                                        "proxyPackageVersion",
                                                        client.e.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                                                    )
                                                } catch (e: PackageManager.NameNotFoundException) {
                                                    bundle.putString("proxyPackageVersion", "package not found")
                                                }
                                            }
                                            // The first matching rule wins. 17 needs client.q and
                                            // ProductDetails params. 15 needs client.o and a
                                            // package name on the SKU. 9 needs client.l, otherwise
                                            // 6. Reordering these changes the version requested.
                                            val apiVersion = if (client.q && !productDetailsParamsList.isEmpty()) 17
                                            else if (client.o && hasSkuPackageName != 0) 15
                                            else if (client.l) 9 else 6
                                            future = client.f(
                                                o_2(client, apiVersion, sku, skuType, billingFlowParams, bundle),
                                                5000L, null, client.c
                                            )
                                            fallbackLogReason = 78
                                        } else {
                                            future = client.f(g0_2(client, sku, skuType), 5000L, null, client.c)
                                            fallbackLogReason = 80
                                        }
                                        try {
                                            if (future == null) {
                                                val result = x_2.k
                                                (client.f as y_2).a(v_2.a(25, 2, result))
                                                client.c(result)
                                                return@launchBillingFlow
                                            }
                                            // The Future is waited on for at most 5000 ms, the
                                            // same limit passed to client.f. Running out of time
                                            // lands in the TimeoutException handler.
                                            val buyIntentBundle =
                                                future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                                            val responseCode = zzb.zzb(buyIntentBundle, "BillingClient")
                                            val debugMessage = zzb.zzh(buyIntentBundle, "BillingClient")
                                            // Any nonzero code aborts the launch. The log reason
                                            // is 23 when a bundle came back, otherwise 78 or 80
                                            // depending on which branch built the request.
                                            if (responseCode != 0) {
                                                zzb.zzl(
                                                    "BillingClient",
                                                    "Unable to buy item, Error response code: $responseCode"
                                                )
                                                val result = x_2.a(responseCode, debugMessage)
                                                (client.f as y_2).a(
                                                    v_2.a(
                                                        if (buyIntentBundle != null) 23 else fallbackLogReason,
                                                        2,
                                                        result
                                                    )
                                                )
                                                client.c(result)
                                                return@launchBillingFlow
                                            }
                                            // The PendingIntent is passed to ProxyBillingActivity,
                                            // started from the caller's activity. The outcome
                                            // comes back through onPurchasesUpdated, the listener
                                            // given to BillingClientImpl.
                                            val intent = Intent(activity, ProxyBillingActivity::class.java)
                                            intent.putExtra(
                                                "BUY_INTENT",
                                                buyIntentBundle!!.getParcelable<Parcelable>("BUY_INTENT") as PendingIntent?
                                            )
                                            activity.startActivity(intent)
                                        } catch (e: TimeoutException) {
                                            zzb.zzm(
                                                "BillingClient",
                                                "Time out while launching billing flow. Try to reconnect",
                                                e
                                            )
                                            val result = x_2.l
                                            (client.f as y_2).a(v_2.a(4, 2, result))
                                            client.c(result)
                                        } catch (e: CancellationException) {
                                            zzb.zzm(
                                                "BillingClient",
                                                "Time out while launching billing flow. Try to reconnect",
                                                e
                                            )
                                            val result = x_2.l
                                            (client.f as y_2).a(v_2.a(4, 2, result))
                                            client.c(result)
                                        } catch (e: Exception) {
                                            zzb.zzm(
                                                "BillingClient",
                                                "Exception while launching billing flow. Try to reconnect",
                                                e
                                            )
                                            val result = x_2.k
                                            (client.f as y_2).a(v_2.a(5, 2, result))
                                            client.c(result)
                                        }
                                    }
                                } else {
                                    zzb.zzl("BillingClient", "Current client doesn't support subscriptions.")
                                    val result = x_2.m
                                    (client.f as y_2).a(v_2.a(9, 2, result))
                                    client.c(result)
                                }
                            }
                        } else {
                            val result = x_2.s
                            (client.f as y_2).a(v_2.a(12, 2, result))
                        }
                    }
                    // This is posted whenever an activity is set, even if the launch failed above.
                    // With no activity, neither the flow nor this event happens.
                    helper.eventBus.postEvent(AppEvent.OnPurchaseStarted(skuDetails))
                }
            }

            override fun onPurchaseSuccessful(purchase: Purchase) {
                a_2.a.a("onPurchaseSuccessful")
                this@BillingHelper.eventBus.postEvent(AppEvent.OnPurchaseSuccessful(purchase))
            }

            override fun onPurchaseFailed(debugMessage: String) {
                a_2.a.a(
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
     * The field is set before the event is posted, so listeners reading isUserSubscriber see the
     * new value. The event and the push tag update happen on every call, even when the value is
     * unchanged.
     */
    internal fun setIsUserSubscriber(isUserSubscriber: Boolean) {
        a_2.a.a("setIsUserSubscriber $isUserSubscriber")
        this.isUserSubscriber = isUserSubscriber
        eventBus.postEvent(AppEvent.OnSubscriptionChange(isUserSubscriber))
        val pushController = App.AppHolder.getInstance2().applicationComponent.dataModule.pushController
        pushController.updateTags(PushTags.getTags())
    }

    private fun startBillingClientConnection(
        reason: Int,
        subscriptionIds: List<String>,
        onBillingCheckComplete: OnBillingCheckComplete? = null
    ) {
        val billingClientStateListener = object : BillingClientStateListener {
            // Nothing is done on disconnect. Only the next check or purchase call attempts to
            // connect.
            override fun onBillingServiceDisconnected() {}

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Reasons 1 and 2 equal BILLING_CLIENT_CONNECTION_REASON_PURCHASE and
                // BILLING_CLIENT_CONNECTION_REASON_CHECK. A failed setup only resets subscriber
                // state for a check. A failed purchase setup reports nothing to billingCallback.
                if (billingResult.a == 0) {
                    if (reason == 1) {
                        this@BillingHelper.querySkuDetails(
                            t_2.F0(
                                subscriptionIds
                            )
                        )
                    } else if (reason == 2) {
                        querySubscriptionsStatus(subscriptionIds, onBillingCheckComplete)
                        setLocalPriceAndCurrency(t_2.F0(subscriptionIds))
                    }
                } else if (reason == 2) {
                    setIsUserSubscriber(false)
                }
            }
        }
        // Binds to the Play billing service, or reports why that is not possible
        val client = billingClient as BillingClientImpl
        // An existing connection skips binding and calls the listener synchronously with x_2.j.
        // The follow-up query then runs on the caller's thread.
        if (client.a()) {
            zzb.zzk("BillingClient", "Service connection is valid. No need to re-initialize.")
            (client.f as y_2).b(v_2.b(6))
            billingClientStateListener.onBillingSetupFinished(x_2.j)
        } else {
            val result: BillingResult
            val logReason: Int
            // Value 1 is set at 601 while a bind is in progress. A second call during that time
            // gets x_2.d at once instead of waiting for the pending bind.
            if (client.a == 1) {
                zzb.zzl("BillingClient", "Client is already in the process of connecting to billing service.")
                result = x_2.d
                logReason = 37
            } else if (client.a != 3) {
                // errorReason stays 1 when a service is found but its serviceInfo is null. 39, 40
                // and 41 cover a refused bind, a non-Play-Store package and no matching service.
                var errorReason = 1
                // The client is marked as connecting before binding. Every failure path below
                // resets it to 0, so a later call can try again.
                client.a = 1
                zzb.zzk("BillingClient", "Starting in-app billing setup.")
                client.h = u_2(client, billingClientStateListener)
                val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                intent.setPackage("com.android.vending")
                val services = client.e.packageManager.queryIntentServices(intent, 0)
                if (services != null && !services.isEmpty()) {
                    val serviceInfo = services[0].serviceInfo
                    if (serviceInfo != null) {
                        val packageName = serviceInfo.packageName
                        val name = serviceInfo.name
                        if ("com.android.vending" == packageName && name != null) {
                            val componentName = ComponentName(packageName, name)
                            val bindIntent = Intent(intent)
                            bindIntent.component = componentName
                            bindIntent.putExtra("playBillingLibraryVersion", client.b)
                            // A successful bind returns without calling the listener here. The
                            // listener was handed to u_2 above.
                            if (client.e.bindService(bindIntent, client.h, 1)) {
                                zzb.zzk("BillingClient", "Service was bonded successfully.")
                                return
                            }
                            zzb.zzl("BillingClient", "Connection to Billing service is blocked.")
                            errorReason = 39
                        } else {
                            zzb.zzl("BillingClient", "The device doesn't have valid Play Store.")
                            errorReason = 40
                        }
                    }
                } else {
                    errorReason = 41
                }
                client.a = 0
                zzb.zzk("BillingClient", "Billing service unavailable on device.")
                result = x_2.c
                logReason = errorReason
            } else {
                zzb.zzl(
                    "BillingClient",
                    "Client was already closed and can't be reused. Please create another instance."
                )
                result = x_2.k
                logReason = 38
            }
            (client.f as y_2).a(v_2.a(logReason, 6, result))
            billingClientStateListener.onBillingSetupFinished(result)
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: List<Purchase>?
    ) {
        a_2.a.a("PurchasesUpdatedListener : onPurchasesUpdated..")

        // Non-zero codes and a null list are ignored. Failed or cancelled flows reach neither
        // onPurchaseSuccessful nor onPurchaseFailed.
        if (billingResult.a == 0 && list != null) {
            for (purchase in list) {
                a_2.a.a("PurchasesUpdatedListener : onPurchasesUpdated..")
                var orderId: CharSequence? = purchase.c.optString("orderId")
                if (TextUtils.isEmpty(orderId)) {
                    orderId = null
                }
                // Purchases without an orderId are only logged, never acknowledged.
                if (orderId != null) {
                    if (orderId.length > 0) {
                        acknowledgePurchaseWithGoogle(purchase)
                    } else {
                        a_2.a.c("Purchase Order Id is empty.")
                    }
                } else {
                    a_2.a.c("Purchase Order Id is null.")
                }
            }
        }
    }

    /**
     * Keeps runs of digits and dots and runs of ASCII letters. Everything else, such as commas,
     * spaces and currency symbols, is dropped. "9.99 EUR" gives ("9.99", "EUR"), and "1,299.00
     * USD" gives ("1299.00", "USD").
     */
    fun splitNumbersFromText(formattedPriceString: String): Pair<String, String> {
        val regex = Regex("([0-9.]+)|([a-zA-Z]+)")
        val numbers = StringBuilder()
        val text = StringBuilder()

        regex.findAll(formattedPriceString).forEach {
            val value = it.value
            if (Pattern.compile("[0-9.]+").matcher(value).matches()) {
                numbers.append(value)
            } else {
                text.append(value)
            }
        }

        return Pair(numbers.toString(), text.toString())
    }

    /**
     * Walks the ContextWrapper chain until it reaches a ComponentActivity. A null context, or one
     * that is not a wrapper, returns null.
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
        a_2.a.a("acknowledgePurchaseWithGoogle....")
        val acknowledgePurchaseResponseListener = AcknowledgePurchaseResponseListener { billingResult ->
            relayAcknowledgePurchaseCallback(this, purchase, billingResult)
        }
        // A purchaseState of 4 maps to 2 and is skipped. Any other value, or a missing key
        // (default 1), is treated as purchased.
        if ((if (purchase.c.optInt(
                "purchaseState",
                1
            ) != 4
            ) 1 else 2) == 1
        ) {
            a_2.a.a("acknowledgePurchaseWithGoogle : Purchase.PurchaseState.PURCHASED")
            // A missing "acknowledged" key defaults to true, so such purchases are never
            // acknowledged here.
            if (!purchase.c.optBoolean("acknowledged", true)) {
                a_2.a.a("acknowledgePurchaseWithGoogle : Purchase start acknowledging.......")
                val token = purchase.a()
                    ?: throw IllegalArgumentException("Purchase token must be set")
                val params = AcknowledgePurchaseParams()
                params.a = token
                val client = billingClient as BillingClientImpl
                // Each failure branch calls the listener synchronously, so
                // billingCallback.onPurchaseFailed fires before this method returns.
                if (!client.a()) {
                    val logger = client.f
                    val result = x_2.k
                    val event = v_2.a(
                        2,
                        3,
                        result
                    )
                    (logger as y_2).a(event)
                    acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(result)
                } else if (TextUtils.isEmpty(params.a)) {
                    zzb.zzl(
                        "BillingClient",
                        "Please provide a valid purchase token."
                    )
                    val logger = client.f
                    val result = x_2.h
                    val event = v_2.a(
                        26,
                        3,
                        result
                    )
                    (logger as y_2).a(event)
                    acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(result)
                } else if (!client.l) {
                    val logger = client.f
                    val result = x_2.b
                    val event = v_2.a(
                        27,
                        3,
                        result
                    )
                    (logger as y_2).a(event)
                    acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(result)
                } else if (client.f(
                        q_2(
                            client,
                            params,
                            acknowledgePurchaseResponseListener,
                            1
                        ), 30000L, l_2(
                            1,
                            client,
                            acknowledgePurchaseResponseListener
                        ), client.b()
                    ) == null
                ) {
                    val result = client.d()
                    val logger = client.f
                    val event = v_2.a(
                        25,
                        3,
                        result
                    )
                    (logger as y_2).a(event)
                    acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(result)
                }
            }
        }
    }

    private fun relayAcknowledgePurchaseCallback(
        helper: BillingHelper,
        purchase: Purchase,
        billingResult: BillingResult
    ) {
        a_2.a.a("acknowledgePurchaseWithGoogle : billingResult:$billingResult")
        // Only a successful acknowledgment marks the user as subscriber and stores the token. Any
        // other code goes to onPurchaseFailed with billingResult.b.
        if (billingResult.a == 0) {
            a_2.a.a("acknowledgePurchaseWithGoogle : billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK")
            helper.setIsUserSubscriber(true)
            helper.purchaseToken = purchase.a()
            helper.billingCallback.onPurchaseSuccessful(purchase)
        } else {
            helper.billingCallback.onPurchaseFailed(billingResult.b)
        }
    }

    private fun fetchPurchasedProducts(complete: OnfetchPurchasedProductsComplete) {
        val purchasesResponseListener = PurchasesResponseListener { billingResult, list ->
            relayFetchPurchasedProductsCallback(complete, billingResult, list)
        }
        val client = billingClient as BillingClientImpl
        // On failure the listener gets an empty list. relayFetchPurchasedProductsCallback turns
        // that into error = true with a null list.
        if (!client.a()) {
            val result = x_2.k
            (client.f as y_2).a(v_2.a(2, 9, result))
            purchasesResponseListener.onQueryPurchasesResponse(result, zzai.zzk())
        } else if (!TextUtils.isEmpty("subs")) {
            if (client.f(
                    q_2(client, "subs", purchasesResponseListener, 0), 30000L,
                    k_2(client, purchasesResponseListener), client.b()
                ) == null
            ) {
                val result = client.d()
                (client.f as y_2).a(v_2.a(25, 9, result))
                purchasesResponseListener.onQueryPurchasesResponse(result, zzai.zzk())
            }
        } else {
            zzb.zzl("BillingClient", "Please provide a valid product type.")
            val result = x_2.f
            (client.f as y_2).a(v_2.a(50, 9, result))
            purchasesResponseListener.onQueryPurchasesResponse(result, zzai.zzk())
        }
    }

    private fun getPriceAndCurrency(productDetails: ProductDetails): String {
        val offerDetailsList = productDetails.g
        val pricingPhase = if (offerDetailsList != null) {
            // Uses the first offer and its first pricing phase. When none is found, it falls back
            // to the first entry of h. It returns "N/A" when h is null or empty.
            val pricingPhases = (offerDetailsList.get(0) as ProductDetails.d_2?)?.a?.a
            if (pricingPhases != null) pricingPhases.get(0) as ProductDetails.b_2? else null
        } else {
            null
        }

        val formattedPrice: String
        if (pricingPhase != null) {
            formattedPrice = pricingPhase.a
        } else {
            val oneTimeOfferDetailsList = productDetails.h
            val oneTimeOfferDetails = if (oneTimeOfferDetailsList != null && !oneTimeOfferDetailsList.isEmpty()) {
                oneTimeOfferDetailsList.get(0) as ProductDetails.a_2?
            } else {
                null
            }
            if (oneTimeOfferDetails == null) {
                return "N/A"
            }
            formattedPrice = oneTimeOfferDetails.a
        }
        return formattedPrice
    }

    internal fun setLocalPriceAndCurrency(productIds: String?) {
        queryProductDetails(productIds) { productDetails ->
            if (productDetails != null) {
                val priceAndCurrency = getPriceAndCurrency(productDetails)
                App.AppHolder.getInstance2().applicationComponent.sharedPreferencesModule.apply {
                    // Nothing is written when product details are null. "N/A" is stored when no
                    // price is found. The write goes through the app-wide component, not the
                    // constructor's sharedPreferences.
                    putStringSynchronously(LAST_LOCAL_PRICE, priceAndCurrency)
                }
            }
        }
    }

    companion object {
        private const val BILLING_CLIENT_CONNECTION_REASON_CHECK = 2
        private const val BILLING_CLIENT_CONNECTION_REASON_PURCHASE = 1
        const val PRICE_PLACEHOLDER: String = "[PRICE]"

        const val LAST_LOCAL_PRICE: String = "last_local_price"
    }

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
                            // Unlike the error and empty cases, this branch leaves
                            // isUserSubscriber unchanged.
                            onBillingCheckComplete?.onCheckComplete(false)
                        }
                    } else {
                        setIsUserSubscriber(false)
                        onBillingCheckComplete?.onCheckComplete(false)
                    }
                }

                // This runs after every result, including errors, so purchaseToken may be
                // refreshed from history even when the purchase query failed.
                queryPurchaseHistoryForPurchaseToken(subscriptionIds)
            }
        })
    }

    private fun queryProductDetails(skuId: String?, function: (ProductDetails?) -> Unit) {
        val productBuilder = QueryProductDetailsParams.Product.Builder()
        productBuilder.a = skuId
        productBuilder.b = "subs"
        if (skuId == null) {
            throw IllegalArgumentException("Product id must be provided.")
        }
        val productList = listOf(QueryProductDetailsParams.Product(productBuilder))
        val paramsBuilder = QueryProductDetailsParams.Builder()
        if (productList.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        // "play_pass_subs" products are left out of the type set, so they do not count against the
        // single-type rule.
        val productTypes = HashSet<String>()
        for (product in productList) {
            if ("play_pass_subs" != product.b) {
                productTypes.add(product.b)
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        paramsBuilder.a = zzai.zzj(productList)
        val params = QueryProductDetailsParams(paramsBuilder)

        val productDetailsResponseListener = ProductDetailsResponseListener { billingResult, productDetailsList ->
            relayProductDetailsCallback(function, billingResult, productDetailsList)
        }
        val client = billingClient as BillingClientImpl
        // Each synchronous failure relays an empty list, so function still runs once and receives
        // null.
        if (!client.a()) {
            val result = x_2.k
            (client.f as y_2).a(v_2.a(2, 7, result))
            relayProductDetailsCallback(function, result, ArrayList())
        } else if (client.q) {
            if (client.f(
                    m_2(client, params, productDetailsResponseListener), 30000L,
                    n_2(client, productDetailsResponseListener, 0), client.b()
                ) == null
            ) {
                val result = client.d()
                (client.f as y_2).a(v_2.a(25, 7, result))
                relayProductDetailsCallback(function, result, ArrayList())
            }
        } else {
            zzb.zzl("BillingClient", "Querying product details is not supported.")
            val result = x_2.q
            (client.f as y_2).a(v_2.a(20, 7, result))
            relayProductDetailsCallback(function, result, ArrayList())
        }
    }

    private fun queryPurchaseHistoryForPurchaseToken(subscriptionIds: List<String>) {
        a_2.a.a("queryPurchaseHistoryForPurchaseToken START")
        val purchaseHistoryResponseListener = PurchaseHistoryResponseListener { result, historyRecords ->
            relayPurchaseHistoryCallback(subscriptionIds, this, result, historyRecords)
        }
        val client = billingClient as BillingClientImpl
        // On failure, null history is relayed. relayPurchaseHistoryCallback then only logs and
        // leaves purchaseToken as it was.
        if (!client.a()) {
            val logger = client.f
            val result = x_2.k
            val event = v_2.a(
                2,
                11,
                result
            )
            (logger as y_2).a(event)
            relayPurchaseHistoryCallback(subscriptionIds, this, result, null)
        } else if (client.f(
                r_2(
                    client,
                    purchaseHistoryResponseListener
                ), 30000L, l_2(
                    0,
                    client,
                    purchaseHistoryResponseListener
                ), client.b()
            ) == null
        ) {
            val result = client.d()
            val logger = client.f
            val event = v_2.a(
                25,
                11,
                result
            )
            (logger as y_2).a(event)
            relayPurchaseHistoryCallback(subscriptionIds, this, result, null)
        }
    }

    private fun relayFetchPurchasedProductsCallback(
        onfetchPurchasedProductsComplete: OnfetchPurchasedProductsComplete,
        billingResult: BillingResult,
        purchasesList: List<Purchase>
    ) {
        val z: Boolean
        var list: List<Purchase>? = purchasesList
        // Any non-zero code becomes error = true with a null list. On success the list may still
        // be empty.
        if (billingResult.a == 0) {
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
        // Only the first entry is passed on. A failure and an empty list both yield null.
        onResult(
            if (billingResult.a == 0 && productDetailsList.isNotEmpty())
                productDetailsList.first()

            else
                null
        )
    }

    private fun relayPurchaseHistoryCallback(
        subscriptionIds: List<String>,
        helper: BillingHelper,
        result: BillingResult,
        historyRecords: List<PurchaseHistoryRecord>?
    ) {
        if (result.a == 0) {
            if (historyRecords != null) {
                for (historyRecord in historyRecords) {
                    val skuIdsInHistoryRecord = ArrayList<String>()
                    val json: JSONObject = historyRecord.c

                    // A "productIds" array takes precedence over a single "productId".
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
                            // "token" is preferred over "purchaseToken". An empty value never
                            // overwrites the stored token. With several matching records, the last
                            // one processed wins.
                            if ((json.optString(
                                    "token", json.optString("purchaseToken")
                                )).length > 0
                            ) {
                                a_2.a.a("queryPurchaseHistoryForPurchaseToken saving purchaseToken for SKU:$j")
                                helper.purchaseToken =
                                    json.optString("token", json.optString("purchaseToken"))
                            }
                        }
                    }
                }
            }
        } else {
            a_2.a.a("queryPurchaseHistoryForPurchaseToken result.responseCode not OK")
        }
    }

    private fun isSubscriptionStatusOk(
        purchases: List<Purchase>,
        subscriptionIds: List<String>
    ): Boolean {
        var isSubscriptionOk = false
        val subscriptionIdsInPurchase = ArrayList<String>()
        for (purchase in purchases) {
            if ((if (purchase.c.optInt(
                    "purchaseState",
                    1
                ) != 4
                ) 1 else 2) == 1
            ) {
                val skuIdsInPurchase: List<String> =
                    purchase.b() as ArrayList<String>
                for (skuId in skuIdsInPurchase) {
                    subscriptionIdsInPurchase.add(skuId)
                    if (subscriptionIds.contains(skuId)) {
                        // With several matches, the last one wins. setIsUserSubscriber(true) runs
                        // once per match, posting an event and updating push tags each time.
                        lastSubscriptionId = skuId
                        setIsUserSubscriber(true)
                        isSubscriptionOk = true
                    }
                }
            }
            // Every purchase is passed on, including ones filtered out above or whose ids are not
            // in subscriptionIds. acknowledgePurchaseWithGoogle applies its own state check.
            acknowledgePurchaseWithGoogle(purchase)
        }
        // This is replaced on every check. It holds ids from all purchases that passed the state
        // check, not only those in subscriptionIds.
        productIds = subscriptionIdsInPurchase
        return isSubscriptionOk
    }

    internal fun querySkuDetails(subscriptionId: String) {
        a_2.a.a("querySkuDetails...")
        val skuIdsList = ArrayList<String>()
        skuIdsList.add(subscriptionId)
        // Exactly one id is queried per call.
        val skuList = ArrayList(skuIdsList)
        val skuDetailsResponseListener = SkuDetailsResponseListener { billingResult, skuDetailsList ->
            relaySkuDetailsCallback(subscriptionId, this, billingResult, skuDetailsList)
        }
        val client = billingClient as BillingClientImpl
        if (!client.a()) {
            val result = x_2.k
            (client.f as y_2).a(v_2.a(2, 8, result))
            skuDetailsResponseListener.onSkuDetailsResponse(result, null)
        } else if (TextUtils.isEmpty("subs")) {
            zzb.zzl("BillingClient", "Please fix the input params. SKU type can't be empty.")
            val result = x_2.e
            (client.f as y_2).a(v_2.a(49, 8, result))
            skuDetailsResponseListener.onSkuDetailsResponse(result, null)
        } else if (client.f(
                i0_2(client, "subs", skuList, skuDetailsResponseListener), 30000L,
                j0_2(client, skuDetailsResponseListener), client.b()
            ) == null
        ) {
            val result = client.d()
            (client.f as y_2).a(v_2.a(25, 8, result))
            skuDetailsResponseListener.onSkuDetailsResponse(result, null)
        }
    }

    private fun relaySkuDetailsCallback(
        subscriptionId: String,
        helper: BillingHelper,
        billingResult: BillingResult,
        skuDetailsList: List<SkuDetails>?
    ) {
        // Only the first entry whose productId equals subscriptionId starts a purchase. A failed
        // query or no match reports nothing to billingCallback.
        if (billingResult.a == 0 && skuDetailsList != null) {
            a_2.a.a("querySkuDetails...SKUs are found.   skuDetailsList size:" + skuDetailsList.size)
            for (skuDetails in skuDetailsList) {
                a_2.a.a("querySkuDetails...SKUs are found. skuDetails:$skuDetails")
                val sku: String = skuDetails.b.optString("productId")
                val price: String = skuDetails.b.optString("price")
                if (sku == subscriptionId) {
                    helper.billingCallback.onPurchaseStarted(skuDetails)
                    helper.lastSubscriptionId = subscriptionId
                    break
                }
            }
        }
    }

    /**
     * Unregisters receivers, detaches and unbinds the service connection, then stops the executor.
     * Exceptions are logged, not thrown.
     */
    fun closeBillingClient() {
        val client = billingClient as BillingClientImpl
        (client.f as y_2).b(v_2.b(12))
        try {
            if (client.d != null) {
                val broadcastManager = client.d
                val receiver = broadcastManager.d
                val context = broadcastManager.a
                receiver.b(context)
                broadcastManager.e.b(context)
            }
            if (client.h != null) {
                val serviceConnection = client.h
                // Both connection fields are cleared together under serviceConnection.a before
                // unbinding, so code that locks the same object never sees only one of them
                // changed.
                synchronized(serviceConnection.a) {
                    serviceConnection.d = null
                    serviceConnection.c = true
                }
            }
            if (client.h != null && client.g != null) {
                zzb.zzk("BillingClient", "Unbinding from service.")
                client.e.unbindService(client.h)
                client.h = null
            }
            client.g = null
            val executor = client.v
            if (executor != null) {
                executor.shutdownNow()
                client.v = null
            }
        } catch (e: Exception) {
            zzb.zzm("BillingClient", "There was an exception while ending connection!", e)
        } finally {
            // State 3 is written in finally, so it holds even when teardown throws.
            // startBillingClientConnection then refuses this client with reason 38. billingClient
            // has no public setter, so only a new BillingHelper can connect again.
            client.a = 3
        }
    }
}
