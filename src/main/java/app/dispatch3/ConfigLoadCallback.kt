/*
 * Serves three roles, and what targetInstance holds depends on which one is used: a log tag for
 * logError, a RessortPresenter for accept, and an analytics EventTime for invoke. As a consumer,
 * it takes a loaded Config, fills the presenter with audio, ads, config and tooltip data, picks
 * the home ressort, builds the pager items and passes them to the ResortPagerFragment.
 */
package app.dispatch3

import android.util.Log
import android.view.View
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import app.article.paywall.ContentItem
import app.audio.player.PlaylistManager
import app.functional.ThrowingConsumer
import app.logging.Logger
import app.navigation.MenuBottomHelper
import app.resort.ResortPagerFragment
import app.resort.RessortPresenter
import app.ressort.RessortState
import app.support.AppUtils
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort

class ConfigLoadCallback(val targetInstance: Any?, val debug: Boolean) : ListenerSet.Event<Any>,
    ThrowingConsumer<Any?> {

    /**
     * Swaps the argument order so the tag lands in targetInstance, which logError then casts back
     * to String.
     */
    constructor(debug: Boolean, tag: String?) : this(tag, debug)

    fun logError(e: Throwable) {
        val tag = targetInstance as String?
        val message = e.localizedMessage ?: "No message provided."
        if (debug) {
            Log.d(tag, message, e)
        } else {
            Log.e(tag, message, e)
        }
    }

    override fun accept(value: Any?) {
        val presenter = targetInstance as RessortPresenter
        val config = value as Config
        val playlistManager = PlaylistManager
        val audioConfigs = config.audioConfigs
        // Runs before the try block, so the first audio config reaches PlaylistManager even if a
        // later step throws; a null or empty list leaves the old value.
        if (audioConfigs != null && !audioConfigs.isEmpty()) {
            playlistManager.audioConfig = config.audioConfigs[0]
        }
        try {
            presenter.loadAudioPlaylists(config)
            // Only the first ads entry is read; an empty list throws here and, like any failure in
            // this block, ends in Logger.logError without showResorts being called.
            presenter.showAds = config.ads[0].showAds
            presenter.config = config
            // The last matching tooltip wins.
            var quickNavigationText = ""
            for (tip in config.tooltips) {
                if (tip.id!!.contentEquals("quickNavi")) {
                    quickNavigationText = tip.text
                }
            }
            val tourState = presenter
            // Reads and clears the presenter's paging-tour flag in one step, so only the first
            // load after it was set sees true.
            val showRessortPagingTour = if (tourState.showPagingTour) {
                tourState.showPagingTour = false
                true
            } else false
            val ressortList = ArrayList<ContentItem>()
            var ressort: ConfigMenuRessort? = null
            val bottom = MenuBottomHelper.find(config.menuBottom, MenuBottomHelper.Type.TOP_NEWS)
            if (bottom != null) {
                ressort = ConfigMenuRessort.getTopNewsConfigRessort(bottom)
            }
            val preferences = presenter.preferences
            var isTopNews = false
            // A top-news entry in the bottom menu wins over the ece_frontpage ressort, and
            // isTopNews then selects HOME_BOTTOM_NAVI instead of HOME; both branches write the
            // same one-hit flag, false when the tour is shown.
            if (ressort == null) {
                ressort = AppUtils.findRessortById("ece_frontpage", config.menuRessorts)
                preferences.setOneHitFeatureSynchronously(
                    "RessortPresenter_Reload_Ressort_ece_frontpage",
                    !showRessortPagingTour
                )
            } else {
                preferences.setOneHitFeatureSynchronously(
                    "RessortPresenter_Reload_Ressort_ece_frontpage",
                    !showRessortPagingTour
                )
                isTopNews = true
            }
            // Throws if neither lookup found a ressort, which the catch below logs.
            val pageRessort = ressort!!
            ressortList.add(
                if (isTopNews) ContentItem(
                    RessortState.HOME_BOTTOM_NAVI, pageRessort.title, pageRessort.trackingName, debug, pageRessort
                ) else ContentItem(
                    RessortState.HOME, pageRessort.title, pageRessort.trackingName, debug, pageRessort
                )
            )
            presenter.buildItems(ressortList, config, showRessortPagingTour)
            val model = Pair(ressortList, quickNavigationText)
            (presenter.view as ResortPagerFragment).progressLayout.visibility = View.GONE
            (presenter.view as ResortPagerFragment).showResorts(model)
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    /**
     * Here debug carries the loading state, and both the older and the newer loading callbacks
     * receive it with the same EventTime.
     */
    override fun invoke(listener: Any) {
        val eventTime = targetInstance as AnalyticsListener.EventTime
        val analyticsListener = listener as AnalyticsListener
        analyticsListener.onLoadingChanged(eventTime, debug)
        analyticsListener.onIsLoadingChanged(eventTime, debug)
    }
}
