/*
 * Defines the closed set of messages posted on the app's event bus. They cover billing and
 * subscription results, login and tracking status, and download or storage requests. Because the
 * class is sealed, a `when` over AppEvent can be exhaustive.
 */
package com.fenrevia.noz_shz.component.module.eventbus

import android.app.Activity

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

sealed class AppEvent {
    data class OnC1DidTrack(val userAboStatus: UserAboStatus) : AppEvent()
    data class OnLoginValidated(val isLoggedIn: Boolean) : AppEvent()
    data class OnSubscriptionChange(val isSubscriber: Boolean) : AppEvent()
    data class OnPurchaseSuccessful(val purchase: Purchase) : AppEvent()
    data class OnPurchaseFailed(val debugMessage: String) : AppEvent()
    data class OnPurchaseStarted(val skuDetails: SkuDetails) : AppEvent()
    data class CheckInappSubscription(val subscriptionId: List<String>?) : AppEvent()
    data class PurchaseInappSubscription(val subscriptionId: String?, val activity: Activity?) : AppEvent()
    data class DownloadPlaylist(val threeQdataId: List<String>) : AppEvent()
    data class DownloadSingleArticle(val threeQdataId: String) : AppEvent()
    /**
     * These payload-free events are plain classes, so they are compared by identity, unlike the
     * data classes above.
     */
    class DownloadWholePlaylist : AppEvent()
    class DeletePlaylistDownloads : AppEvent()
    class CalculateUsedStorage : AppEvent()
    data class RemoveDownloadedItem(val threeQdataId: String) : AppEvent()
}
