/*
 * Builds one 300x250 Ad Manager view per holder and places it centred in the ad holder layout
 * right away. An empty ressortId marks a holder whose ad was never requested. The first bind
 * copies the item's title and label into teaserSize and ressortId, builds a request with custom
 * targeting, loads it and stores the view in the shared app-wide ads cache under "ressortId-pos".
 * Every later bind on the same holder only looks up a cached view and shows it. AdLoadListener
 * reads teaserSize and ressortId to decide how a failed load is handled.
 */
package app.list.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter.AdapterItem
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter.ItemBinder
import de.shz.R
import items.AdItem

/**
 * Shows a 300x250 ad and caches the loaded ad views per ressort and position.
 */
@Suppress("PropertyName", "DEPRECATION")
class AdViewHolder(
        parentView: ViewGroup,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parentView.context).inflate(R.layout.list_item_ad_rectangle, parentView, false)
), ItemBinder<AdapterItem<*>> {

    val rootView: RelativeLayout

    val itemContainer: ViewGroup

    val adHolder: RelativeLayout

    /**
     * Copied from the item's title on the first bind; AdLoadListener compares it with "small" on
     * tablets.
     */
    var teaserSize: String

    /**
     * Stays empty until the first bind, which acts as the "already requested" flag; afterwards it
     * is the prefix of every cache key this holder uses.
     */
    var ressortId: String

    val adView: AdManagerAdView?

    init {
        rootView = itemView.findViewById<RelativeLayout>(R.id.root_view)!!
        itemContainer = itemView.findViewById<ViewGroup>(R.id.item)!!
        adHolder = itemView.findViewById<RelativeLayout>(R.id.adholder)!!
        teaserSize = ""
        ressortId = ""

        adView = AdManagerAdView(rootView.context).apply {
            setAdSizes(AdSize(300, 250))
            adListener = AdLoadListener(this@AdViewHolder)
        }
        // Called without an argument, so the holder's own adView is placed before any bind
        // happens.
        showAdView()
    }

    override fun bind(item: AdapterItem<*>, position: Int) {
        item as AdItem
        if (adView == null) return
        // Only the first bind requests an ad; a recycled holder takes the else branch.
        if (ressortId.isEmpty()) {
            val adUnitId = adView?.adUnitId
            val ad = item.ad
            // The item's ad id is applied only while the view has no ad unit id yet.
            if (adUnitId == null) {
                adView?.adUnitId = ad.id
            }
            teaserSize = item.title
            ressortId = item.label
            with(AdManagerAdRequest.Builder()) {
                ad.zone?.takeIf { it.isNotEmpty() }?.let<String, Unit> {
                    addCustomTargeting("zone", it)
                }
                ad.nozmhn_zone?.takeIf { it.isNotEmpty() }?.let {
                    addCustomTargeting("nozmhn_zone", it)
                }
                val issue = item.title3
                addCustomTargeting("issue", issue)
                item.ressort?.let<ConfigMenuRessort, Unit> {
                    addCustomTargeting("department", it.department)
                    addCustomTargeting("topic_id", it.topicId)
                    addCustomTargeting("topic", it.topic)
                    addCustomTargeting("oms", it.oms)
                    addCustomTargeting("type", it.type)
                    addCustomTargeting("nozmhn_publication", issue)
                    // Falls back to an empty string when the preference is missing, null or
                    // throws, so the key is always sent inside this block.
                    var customerType = ""
                    try {
                        val cachedCustomerType = App.instance.applicationComponent.sharedPreferencesModule
                            .getStringSynchronously("piano_cached_customer_type", "")
                        if (cachedCustomerType != null) {
                            customerType = cachedCustomerType
                        }
                    } catch (e: Exception) {
                        Logger.logThrowable(e)
                    }
                    addCustomTargeting("nozmhn_customertype", customerType)
                    // adTargeting is a list of maps; every entry of every map becomes one
                    // targeting key/value pair.
                    it.adTargeting?.forEach {
                        it.forEach { t ->
                            t.let { addCustomTargeting(it.key, it.value) }
                        }
                    }
                }

                val adRequest = build()
                adView?.loadAd(adRequest)

                // keep the loaded view so it can be shown again for this ressort and position
                adView?.let {
                    val adsCache = App.instance.applicationComponent.dataModule.adsCache
                    // For example, ressortId "sport" and ad pos 3 give the key "sport-3"; the Pair
                    // keeps pos next to the view.
                    val cacheKey = "$ressortId-${item.ad.pos}"
                    adsCache.cache.put(cacheKey, Pair(item.ad.pos, it))
                }
            }
        } else {
            val adsCache = App.instance.applicationComponent.dataModule.adsCache
            // Looked up with the adapter position: for ressortId "sport" at position 3 the key is
            // "sport-3". Nothing changes when no entry exists.
            val cachedView = adsCache.cache["$ressortId-$position"]?.second as AdManagerAdView?
            if (cachedView != null) {
                showAdView(cachedView)
            }
        }
    }

    /**
     * With null it shows the holder's own adView, otherwise the given cached view. Adding a view
     * that still has a parent throws IllegalStateException, which the catch logs.
     */
    fun showAdView(adView: AdManagerAdView? = null) {
        adHolder.apply {
            try {
                with(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    // Resolves to adHolder through the outer apply, because LayoutParams has no
                    // such method; it clears the old ad so the holder shows exactly one.
                    removeAllViews()
                    if (adView == null) {
                        addView(this@AdViewHolder.adView, this)
                    } else {
                        addView(adView, this)
                    }
                }
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }
        }
    }
}
