/*
 * Renders an app update hint with a title, a description whose appended link text is clickable,
 * and a close button. The link span calls back into this holder as a StringCallback. onResult then
 * opens the url with ACTION_VIEW. Closing clears App.instance.ready and fires
 * "pcsRefreshRessortAction" so the home list is rebuilt.
 */
package app.list.holders

import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.LinkClickSpan
import app.support.LinkStyleSpan
import app.support.StringCallback
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter.AdapterItem
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter.ItemBinder
import de.shz.R
import items.ToolTipItem

@Suppress("DEPRECATION")
class UpdateAppViewHolder(

    adapter: ArticleAdapter,
    val parentView: ViewGroup,

) : RecyclerView.ViewHolder(
    adapter.inflater.inflate(
        R.layout.list_item_update_app,
        parentView,
        false
    )
), ItemBinder<AdapterItem<*>>, StringCallback {

    val titleView: TextView

    val descView: TextView

    val closeButton: ImageView

    init {
        titleView = itemView.findViewById<TextView>(R.id.update_app_title)!!
        descView = itemView.findViewById<TextView>(R.id.update_app_desc)!!
        closeButton = itemView.findViewById<ImageView>(R.id.update_app_close_btn)!!
    }

    override fun bind(adapterItem: AdapterItem<*>, position: Int) {
        val item = adapterItem as ToolTipItem
        titleView.setText(item.hdl)
        val text = item.text
        val linkText = item.linkText
        val descLink = item.linkAndroid
        val fullText = "$text $linkText"

        val linkStyle = LinkStyleSpan()
        val clickableText = SpannableStringBuilder(fullText)
        // handle click event on a link
        val start = fullText.lastIndexOf(linkText)
        val end = linkText.length + start
        clickableText.setSpan(
            LinkClickSpan(this@UpdateAppViewHolder, descLink),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // All three spans share the same range, so click handling, colour and link style cover
        // exactly the link text.
        clickableText.setSpan(
            ForegroundColorSpan(App.instance.resources.getColor(R.color.update_item_desc_link_color)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        clickableText.setSpan(
            linkStyle,
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        descView.text = clickableText
        // Without LinkMovementMethod the text view does not route taps to clickable spans.
        descView.movementMethod = LinkMovementMethod.getInstance()

        // Closing drops the hint for this run of the app and reloads the home list without it.
        val listener = android.view.View.OnClickListener {
            App.instance.ready = false
            item.listener.propertyChangeSupport.firePropertyChange("pcsRefreshRessortAction", null, app.ressort.RessortState.HOME_BOTTOM_NAVI)
        }
        closeButton.setOnClickListener(listener)
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context. A failure, such as no app handling the url, is printed and otherwise ignored.
     */
    override fun onResult(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            App.instance.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
