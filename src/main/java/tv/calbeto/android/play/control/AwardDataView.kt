/*
 * Shows one award entry. The init block inflates a layout and requires four text views, failing
 * with an exception if any id is missing. bindData copies only the non-null fields of an AwardData
 * into those views and colours them from the palette through VideoControllerView helpers. A null
 * field leaves its view exactly as it was, so reusing a view can keep earlier values.
 */
package tv.calbeto.android.play.control

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Locale
import tv.calbeto.android.play.R
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult
import tv.calbeto.android.play.model.UserMessages
import tv.calbeto.android.play.util.InternalUtils

class AwardDataView(context: Context) : RelativeLayout(context) {

    // Layout elements
    private val root: View
    private val awardsDate: TextView
    private val awardsAward: TextView
    private val awardsCategory: TextView
    private val awardsState: TextView

    fun bindData(data: MediaResult.AwardData, language: String, palette: NexxLayout.Palette) {
        data.date?.let {
            // Parses the date as yyyy-MM-dd and converts the result to epoch seconds. If the text
            // does not match, SimpleDateFormat.parse throws ParseException. A result of 0 or less,
            // such as a date before 1970, leaves the text unchanged, but the colour is still
            // applied.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale(language))
            val date = dateFormat.parse(it)
            val timestamp = if (date != null) date.time / 1000 else 0L
            if (timestamp > 0)
                awardsDate.text = InternalUtils.timestampToLocalDate(timestamp, language, false)
            VideoControllerView.setTextViewSubtitleColor(awardsDate, palette)
        }
        data.award?.let {
            awardsAward.text = it
            VideoControllerView.setTextViewFontColor(awardsAward, palette)
            // Award and category are made VISIBLE only when present. The date view's visibility is
            // never changed here.
            awardsAward.visibility = View.VISIBLE
        }
        data.category?.let {
            awardsCategory.text = it
            VideoControllerView.setTextViewFontColor(awardsCategory, palette)
            awardsCategory.visibility = View.VISIBLE
        }
        data.state?.let {
            // The displayed text is the fixed nominee message, not the state value. It shows only
            // when state equals "nominee" exactly; any other state hides it.
            awardsState.text = UserMessages.getInstance().awardsNominee
            VideoControllerView.setTextViewFontColor(awardsState, palette)
            awardsState.visibility = if (it == "nominee") View.VISIBLE else View.GONE
        }
    }

    init {
        root = LayoutInflater.from(context).inflate(R.layout.award_data_view_layout, this, false)
        addView(root)

        // The !! throws NullPointerException if the layout lacks this id.
        awardsDate = root.findViewById<TextView>(R.id.awards_date)!!
        awardsAward = root.findViewById<TextView>(R.id.awards_award)!!
        awardsCategory = root.findViewById<TextView>(R.id.awards_category)!!
        awardsState = root.findViewById<TextView>(R.id.awards_state)!!
    }
}
