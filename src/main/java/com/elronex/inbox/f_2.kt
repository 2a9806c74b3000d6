/*
 * Routes a click to one of seven handlers chosen by the integer a, so one listener class can serve
 * banner buttons, playlist rows, region switches, hot spots and TV controls. Each instance carries
 * a selector and two payload objects, c and d, whose expected types depend on the selector.
 * onClick casts them and passes them on, along with the clicked view where the handler takes it.
 */
package com.elronex.inbox

import android.view.View
import com.elronex.banner.models.blocks.BannerButtonBlock
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem
import app.list.holders.RegioSwitchViewHolder
import items.RegioSwitchItem
import app.player.ui.PlaylistViewHolder
import app.support.ArticleReadStatus
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.hot_spot_view.InterstitialHotSpotView
import tv.calbeto.android.play.control.hot_spot_view.VideoHotSpotView
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextTextHotSpotView
import tv.calbeto.android.play.control.tv.TvControllersView

class f_2(
    val a: Int,
    val c: Any,
    val d: Any,
) : View.OnClickListener {

    /**
     * If c or d does not match the types the chosen case casts to, the cast throws
     * ClassCastException before any handler runs.
     */
    override fun onClick(
        view: View,
    ) {
        // Selectors 0 to 5 have their own case; every other value, negatives included, falls to
        // the TV controls branch, so a = 9 is handled like a = 6.
        when (a) {
            0 -> {
                InboxDetailBannerCarouselAdapter.f(
                    c as InboxDetailBannerCarouselAdapter,
                    d as BannerButtonBlock,
                    view,
                )
            }

            1 -> {
                val viewHolder = c as PlaylistViewHolder
                val playlistItem = d as PlaylistItem
                // Only the article's threeQdataId is taken from the playlist item and posted as a
                // download request on the app event bus, so the bus's listeners do the actual
                // work.
                val threeQData = playlistItem.articleMetaData.threeQdataId
                App.instance.applicationComponent.getDataModule().appEventBus.postEvent(
                    AppEvent.DownloadSingleArticle(
                        threeQData,
                    ),
                )
            }

            2 -> {
                val viewHolder = c as RegioSwitchViewHolder
                val model = d as RegioSwitchItem
                // lets DISABLE the option to alternate home!
                ArticleReadStatus.prefs.putBooleanSynchronously("alternate_home_key", false)
                viewHolder.reloadRessort(model)
            }

            3 -> {
                InterstitialHotSpotView.b(
                    c as InterstitialHotSpotView,
                    d as HotSpotData,
                    view,
                )
            }

            4 -> {
                VideoHotSpotView.b(
                    c as VideoHotSpotView,
                    d as HotSpotData,
                    view,
                )
            }

            5 -> {
                ComingUpNextTextHotSpotView.c(
                    c as ComingUpNextTextHotSpotView,
                    d as HotSpotData,
                    view,
                )
            }

            else -> {
                TvControllersView.k(
                    c as TvControllersView,
                    d as NexxLayout.OnClickListener,
                    view,
                )
            }
        }
    }
}
