/*
 * Shows a two-button region switch in the article list. The side marked as selected comes from
 * ArticleReadStatus's alternate-home flag. Only the unselected side reacts to taps. A tap writes
 * the opposite flag value and calls reloadRessort, which fires "pcsRefreshRessortAction" with
 * HOME_BOTTOM_NAVI through the item's listener. Taps on the right side go through
 * HotSpotClickListener type 1, which writes through this holder's prefs and calls back into
 * reloadRessort.
 */
package app.list.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger
import app.player.ui.HotSpotClickListener
import app.ressort.RessortState
import app.support.ArticleReadStatus
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter.AdapterItem
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter.ItemBinder
import de.shz.R
import items.RegioSwitchItem

@Suppress("PrivatePropertyName", "JoinDeclarationAndAssignment")
class RegioSwitchViewHolder(

    adapter: ArticleAdapter,
    val parentView: ViewGroup,

) : RecyclerView.ViewHolder(
    adapter.inflater.inflate(
        R.layout.list_item_regioswitch,
        parentView,
        false
    )
), ItemBinder<AdapterItem<*>> {

    val titleView: TextView

    val leftRegionView: TextView

    val leftSelectionView: View

    val rightRegionView: TextView

    val rightSelectionView: View

    /**
     * Kept public because HotSpotClickListener writes the alternate-home flag through it.
     */
    val prefs = ArticleReadStatus

    init {
        titleView = itemView.findViewById<TextView>(R.id.title)!!
        leftRegionView = itemView.findViewById<TextView>(R.id.leftRegion)!!
        leftSelectionView = itemView.findViewById<View>(R.id.leftSelection)!!
        rightRegionView = itemView.findViewById<TextView>(R.id.rightRegion)!!
        rightSelectionView = itemView.findViewById<View>(R.id.rightSelection)!!
    }

    override fun bind(adapterItem: AdapterItem<*>, position: Int) {
        val item = adapterItem as RegioSwitchItem

        titleView.setText(item.h1)

        val mode = prefs.isAlternateHome()

        val btn1 = item.btn1
        leftRegionView.setText(btn1)

        val btn2 = item.btn2
        rightRegionView.setText(btn2)

        val leftRegion = leftRegionView
        val rightRegion = rightRegionView
        val leftSelection = leftSelectionView
        val rightSelection = rightSelectionView

        // true means the right region is active, so only the left one can be tapped to switch
        // back.
        when (mode) {
            true -> {
                leftSelection.visibility = View.GONE
                rightSelection.visibility = View.VISIBLE
                val listener = View.OnClickListener {
                    // lets DISABLE the option to alternate home!
                    prefs.preferences.putBooleanSynchronously("alternate_home_key", false)
                    reloadRessort(item)
                }
                leftRegion.setOnClickListener(listener)
                // Holders are recycled, so the listener an earlier bind set on the other side has
                // to be cleared.
                rightRegion.setOnClickListener(null)
            }

            else -> {
                leftSelection.visibility = View.VISIBLE
                rightSelection.visibility = View.GONE
                // Type 1 tells the listener to treat this holder and item as a region switch and
                // turn alternate home on.
                val listener = HotSpotClickListener(1, this, item)
                rightRegion.setOnClickListener(listener)
                leftRegion.setOnClickListener(null)
            }
        }
    }

    /**
     * Asks the listeners to reload the ressort after the region setting changed.
     */
    fun reloadRessort(item: RegioSwitchItem) {
        // Logs the new value: both click paths write the flag synchronously before calling this.
        Logger.forest.logInfo("RELOAD %s", prefs.isAlternateHome())
        item.listener.propertyChangeSupport.firePropertyChange("pcsRefreshRessortAction", null, RessortState.HOME_BOTTOM_NAVI)
    }
}
