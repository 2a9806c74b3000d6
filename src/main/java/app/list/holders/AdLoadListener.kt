/*
 * Reacts to ad load results for an AdViewHolder. On failure it hides the item container and makes
 * the root transparent. On phones it then drops the bottom margin. On tablets it broadcasts a
 * local "remove_ad_and_reload_ressort" intent with the ressortId, but only for teasers other than
 * "small" whose ressortId was filled by a first bind. On success it shows the container again.
 */
package app.list.holders

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.support.DeviceUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.fenrevia.noz_shz.App
import de.shz.R

class AdLoadListener(

    val holder: AdViewHolder,

) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        holder.apply {
            itemContainer.visibility = View.GONE
            rootView.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.transparent))
            if (!DeviceUtils.isTablet()) {
                rootView.apply {
                    with(layoutParams) {
                        (this as? RecyclerView.LayoutParams)?.apply {
                            bottomMargin = 0
                            // Reassigning the same params object makes the view take the changed
                            // margin into account on its next layout pass.
                            layoutParams = this
                        }
                    }
                }
            } else if (!teaserSize.equals("small", ignoreCase = true) && (ressortId.isNotEmpty())) {
                Intent("remove_ad_and_reload_ressort").let {
                    it.putExtra("ressortId", ressortId)
                    App.instance.sendLocalBroadcast(it)
                }
            }
        }
    }

    override fun onAdLoaded() {
        holder.apply {
            itemContainer.visibility = View.VISIBLE
        }
    }
}
