/*
 * Audio-only player control bar. At construction it inflates a layout, caches its text, image,
 * button and seek-bar children, and aligns the title lines to the reading direction. Callers then
 * fill it through the setters (thumbnail, title lines, palette, seek-bar height) and can toggle
 * the time bar. Assigning playerViewStyle reapplies visibility and image size and also selects
 * which of the two seek preview views seekPreviewView returns.
 */
package tv.calbeto.android.play.control

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.Glide
import java.io.File
import tv.calbeto.android.play.R
import tv.calbeto.android.play.device.DisplayObserver
import tv.calbeto.android.play.logic.PlayerViewStyle

class AudioControllerView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IAudioControllerView {

    // Layout elements
    private var baseView: View? = null
    /**
     * Each child reference stays null if its id is missing from the inflated layout, so every
     * later access goes through a safe call.
     */
    private var audioControllerViewLayout: ConstraintLayout? = null
    private var audioControllerViewsGroup: View? = null
    private var audioControllerViewsMicroPart: View? = null
    var mediaControllerProgressLayout: RelativeLayout? = null

    private var title: TextView? = null
    private var subtitle: TextView? = null
    var timeCurrent: TextView? = null
    var timeDuration: TextView? = null

    private var audioImage: ImageView? = null
    override var buttonPlayPause: Button? = null
    var prev: Button? = null
    var next: Button? = null
    var mediaControllerProgress: SeekBar? = null
    /**
     * Only one of the two previews is exposed through seekPreviewView: the micro one in MICRO
     * style, the mini one for every other style.
     */
    var seekPreviewViewMini: SeekPreviewView? = null
    var seekPreviewViewMicro: SeekPreviewView? = null

    /**
     * The setter runs applyPlayerViewStyle on every assignment, but the MINI initializer writes
     * the backing field directly. The inflated layout's own visibilities therefore stay in place
     * until the first explicit assignment.
     */
    override var playerViewStyle = PlayerViewStyle.MINI
        set(playerViewStyle) {
            field = playerViewStyle
            applyPlayerViewStyle()
        }

    /**
     * Read only by createButtonTextColor, which is called only from setPalette after the field is
     * assigned, so it is never read before initialization.
     */
    private lateinit var palette: NexxLayout.Palette

    // Getter
    val seekPreviewView: SeekPreviewView?
        get() = if (playerViewStyle == PlayerViewStyle.MICRO) seekPreviewViewMicro else seekPreviewViewMini

    init { initLayout() }

    private fun initLayout() {
        // Inflated with attachToRoot false, so inflate returns the layout's own root, which is
        // kept as baseView and then added explicitly.
        baseView = LayoutInflater.from(context).inflate(R.layout.audio_controller_view, this, false)
        addView(baseView)

        audioControllerViewLayout = baseView?.findViewById(R.id.audio_controller_view_layout)
        title = baseView?.findViewById(R.id.title)
        subtitle = baseView?.findViewById(R.id.subtitle)
        audioImage = baseView?.findViewById(R.id.audio_image)
        buttonPlayPause = baseView?.findViewById(R.id.play_pause)
        prev = baseView?.findViewById(R.id.prev)
        next = baseView?.findViewById(R.id.next)
        seekPreviewViewMini = baseView?.findViewById(R.id.seek_preview_view_mini)
        seekPreviewViewMicro = baseView?.findViewById(R.id.seek_preview_view_micro)
        mediaControllerProgress = baseView?.findViewById(R.id.media_controller_progress)
        mediaControllerProgressLayout = baseView?.findViewById(R.id.mediacontroller_progress_layout)
        timeCurrent = baseView?.findViewById(R.id.time_current)
        timeDuration = baseView?.findViewById(R.id.time_duration)
        audioControllerViewsGroup = baseView?.findViewById(R.id.audio_controller_views)
        audioControllerViewsMicroPart = baseView?.findViewById(R.id.audio_controller_views_micro_part)

        // When DisplayObserver reports a right-to-left layout, the title lines use END, otherwise
        // START.
        val gravity = if (DisplayObserver.getInstance().layoutInRTL()) Gravity.END else Gravity.START
        title?.gravity = gravity
        subtitle?.gravity = gravity
        // The prev and next buttons get their icon glyphs through the shared helper in
        // VideoControllerView.
        VideoControllerView.updateButtonImage(prev, R.string.fa_backward)
        VideoControllerView.updateButtonImage(next, R.string.fa_forward)
    }

    private fun applyPlayerViewStyle() {
        // In MICRO, title, subtitle and image are GONE, so they free their space. Every other
        // style makes them VISIBLE.
        title?.visibility = playerViewStyleVisibility
        subtitle?.visibility = playerViewStyleVisibility
        audioImage?.visibility = playerViewStyleVisibility
        // The image is square. For example, a second dimension of 400 gives 400 * 0.55 = 220.0,
        // which truncates to 220 for both width and height.
        audioImage?.layoutParams?.width = calculateAudioImageSize().toInt()
        audioImage?.layoutParams?.height = calculateAudioImageSize().toInt()
        audioControllerViewsMicroPart?.layoutParams?.height =
            if (playerViewStyle == PlayerViewStyle.MICRO) ViewGroup.LayoutParams.MATCH_PARENT
            else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Takes 0.55 of the second component of DisplayObserver's view dimensions. The value is
     * recomputed on every call.
     */
    private fun calculateAudioImageSize(): Double {
        val dimensions = DisplayObserver.getInstance().getViewDimensions()
        return dimensions.second * 0.55
    }

    private fun createButtonTextColor(): ColorStateList {
        // ColorStateList uses the first matching state set, so pressed and focused must come
        // before the empty catch-all entry.
        val states = arrayOf<IntArray>(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf()
        )
        // Pressed and focused states use the icon colour at alpha 125 of 255 (about 49% opacity).
        // Every other state uses the full icon colour.
        val colors = intArrayOf(
            ColorUtils.setAlphaComponent(palette.audioUiIconColor, 125),
            ColorUtils.setAlphaComponent(palette.audioUiIconColor, 125),
            palette.audioUiIconColor
        )
        return ColorStateList(states, colors)
    }

    private val playerViewStyleVisibility: Int
        get() = if (playerViewStyle == PlayerViewStyle.MICRO) View.GONE else View.VISIBLE

    // Methods
    override fun requestPlayFocus() {
        buttonPlayPause?.requestFocus()
    }

    fun setAudioThumbUrl(thumbUrl: String, description: String?) {
        // Does nothing, without error, if the layout had no image view.
        val audioImage = this.audioImage ?: return
        Glide.with(context)
            .load(if (thumbUrl.startsWith("http://")
                || thumbUrl.startsWith("https://")
            ) thumbUrl
            else Uri.fromFile(File(thumbUrl)))
            .into(audioImage)
        audioImage.contentDescription = description
    }

    fun setPalette(palette: NexxLayout.Palette) {
        // Must be assigned first, because the createButtonTextColor calls below read it. Each
        // button receives its own ColorStateList instance.
        this.palette = palette
        audioControllerViewLayout?.setBackgroundColor(palette.audioBackgroundColor)
        title?.setTextColor(palette.audioFontColor)
        subtitle?.setTextColor(palette.audioSubtitleFontColor)
        timeCurrent?.setTextColor(palette.audioFontColor)
        timeDuration?.setTextColor(palette.audioFontColor)
        buttonPlayPause?.setTextColor(createButtonTextColor())
        prev?.setTextColor(createButtonTextColor())
        next?.setTextColor(createButtonTextColor())
    }

    override fun setVisibility(visibility: Int) {
        // Only delegates to the ConstraintLayout implementation.
        super.setVisibility(visibility)
    }

    fun setSeekBarHeight(height: Int) {
        // requestLayout is needed so the changed layout params take effect on the next layout
        // pass.
        mediaControllerProgressLayout?.layoutParams?.height = height
        mediaControllerProgressLayout?.requestLayout()
    }

    fun setTitleFirstLine(text: String?) { title?.text = text }

    fun setTitleSecondLine(text: String?) { subtitle?.text = text }

    override fun showUI() {
         // Only ever sets the group VISIBLE; nothing in this class hides it again.
         audioControllerViewsGroup?.visibility = View.VISIBLE
    }

    fun timeBarEnabled(enabled: Boolean) {
        // Hidden parts become GONE rather than INVISIBLE, so the seek bar and both time labels
        // release their layout space.
        mediaControllerProgressLayout?.visibility = if (enabled) View.VISIBLE else View.GONE
        timeCurrent?.visibility = if (enabled) View.VISIBLE else View.GONE
        timeDuration?.visibility = if (enabled) View.VISIBLE else View.GONE
    }
}
