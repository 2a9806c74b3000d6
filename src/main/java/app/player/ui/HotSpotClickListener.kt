package app.player.ui

import android.view.View
import app.list.holders.RegioSwitchViewHolder
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem
import items.RegioSwitchItem
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.hot_spot_view.LinkHotSpotView
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView
import tv.calbeto.android.play.control.tv.NexxTVControllerView

/**
 * One listener type serves several click targets. The type chooses the branch and fixes what
 * holder and item must be; a mismatch throws ClassCastException.
 */
class HotSpotClickListener(
    val type: Int,
    val holder: Any,
    val item: Any,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val threeQdataId = (item as PlaylistItem).articleMetaData.threeQdataId
                App.instance.appComponent.dataModule.appEventBus
                    .postEvent(AppEvent.DownloadSingleArticle(threeQdataId))
            }
            1 -> {
                val regioHolder = holder as RegioSwitchViewHolder
                // The flag is stored synchronously before the reload is fired, so it is already
                // saved when the reload runs.
                regioHolder.prefs.preferences.putBooleanSynchronously("alternate_home_key", true)
                regioHolder.reloadRessort(item as RegioSwitchItem)
            }
            2 -> LinkHotSpotView.b(holder as LinkHotSpotView, item as HotSpotData, v)
            3 -> ComingUpNextBarHotSpotView.e(holder as ComingUpNextBarHotSpotView, item as HotSpotData, v)
            else -> NexxTVControllerView.d2(holder as NexxTVControllerView, item as NexxLayout.OnClickListener, v)
        }
    }
}
