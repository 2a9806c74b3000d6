/*
 * Dispatches a click by its type code. Type 0 treats the item as a PlaylistItem and posts
 * DownloadSingleArticle with its threeQdataId on the app event bus. Type 1 treats the holder as a
 * RegioSwitchViewHolder, turns alternate home on and asks it to reload. Other codes do nothing,
 * and the casts are unchecked, so the holder and item must match the type.
 */
package app.player.ui

import android.view.View
import app.list.holders.RegioSwitchViewHolder
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem
import items.RegioSwitchItem

class HotSpotClickListener(
    val type: Int,
    val holder: Any,
    val item: Any,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val threeQdataId = (item as PlaylistItem).articleMetaData.threeQdataId
                App.instance.applicationComponent.dataModule.appEventBus
                    .postEvent(AppEvent.DownloadSingleArticle(threeQdataId))
            }
            1 -> {
                val regioHolder = holder as RegioSwitchViewHolder
                regioHolder.prefs.preferences.putBooleanSynchronously("alternate_home_key", true)
                regioHolder.reloadRessort(item as RegioSwitchItem)
            }
        }
    }
}
