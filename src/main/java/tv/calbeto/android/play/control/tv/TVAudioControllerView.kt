/*
 * Builds the TV audio player controls: title, subtitle, cover image, seek bar, control buttons and
 * a subtitle view. It switches their layout between a compact form and a hero form. Each
 * constructor runs initLayout, which inflates the layout, looks up the child views and attaches
 * the subtitle view. Assigning playerViewStyle reapplies visibility, image size and margins.
 * NORMAL counts as the hero form; in any other style, the caption, language, history, info and
 * rack buttons are passed false whatever the caller asks. Text, colors and the cover image are
 * pushed in from outside through the setters and interface methods.
 */
package tv.calbeto.android.play.control.tv

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import java.io.File
import tv.calbeto.android.play.R
import tv.calbeto.android.play.control.IAudioHeroControllerView
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.NexxSubtitleView
import tv.calbeto.android.play.control.VideoControllerView
import tv.calbeto.android.play.device.DisplayObserver
import tv.calbeto.android.play.logic.GlobalPlayerSettings
import tv.calbeto.android.play.logic.PlayerViewStyle

open class TVAudioControllerView : ConstraintLayout, IAudioHeroControllerView {

    private var baseView: View? = null
    private var palette: NexxLayout.Palette? = null
    private var titleLayout: View? = null
    private var title: TextView? = null
    private var subtitle: TextView? = null
    private var audioImage: ImageView? = null
    override var buttonPlayPause: Button? = null
    /**
     * The initial MINI value is written straight to the field, so applyPlayerViewStyle first runs
     * on the first assignment, not at construction.
     */
    override var playerViewStyle: PlayerViewStyle = PlayerViewStyle.MINI
        set(value) {
            field = value
            applyPlayerViewStyle()
        }
    var tvControllersView: TvControllersView? = null
    var seekBarLayout: RelativeLayout? = null
    var seekBar: NexxTVSeekBar? = null
    var timeProgressBar: View? = null
    var textDurationTime: TextView? = null
    var textCurrentTime: TextView? = null
    override var nexxSubtitleView: NexxSubtitleView? = null
    var mediaPlayerControl: VideoControllerView.MediaPlayerControl? = null
    private var audioControllerViewLayout: ConstraintLayout? = null
    private var audioControllerViewsGroup: View? = null
    private var audioViewContent: ConstraintLayout? = null
    private lateinit var globalPlayerSettings: GlobalPlayerSettings

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout()
    }

    private fun applyPlayerViewStyle() {
        titleLayout?.visibility = if (isAudioHero()) VISIBLE else GONE
        audioImage?.visibility = if (isAudioHero()) VISIBLE else GONE
        // Width and height both come from calculateAudioImageSize, so the image is square.
        audioImage?.layoutParams?.width = calculateAudioImageSize().toInt()
        audioImage?.layoutParams?.height = calculateAudioImageSize().toInt()

        // Throws if the controls group is missing, since this cast is not nullable. In hero form
        // topToTop is unset (-1), so the group is pinned only to the bottom; otherwise it is
        // constrained to both the top and the bottom of the parent.
        val constraintLayoutParams = audioControllerViewsGroup?.layoutParams as LayoutParams
        constraintLayoutParams.bottomToBottom = LayoutParams.PARENT_ID
        // Hero form uses the hero margin dimensions for the side controls and the seek bar. It
        // needs seekBarLayout to exist, because its cast there is not nullable, while the other
        // branch skips a missing seek bar layout.
        if (isAudioHero()) {
            constraintLayoutParams.topToTop = -1
            (tvControllersView?.llLeftControls?.layoutParams as ConstraintLayout.LayoutParams?)
                ?.setMarginStart(context.resources.getDimension(R.dimen.player_hero_controls_margin_start_end_without_padding).toInt())
            (tvControllersView?.llRightControls?.layoutParams as ConstraintLayout.LayoutParams?)
                ?.setMarginEnd(context.resources.getDimension(R.dimen.player_hero_controls_margin_start_end_without_padding).toInt())
            (seekBarLayout?.layoutParams as LayoutParams).apply {
                marginStart = context.resources.getDimension(R.dimen.player_hero_seek_bar_margin_start_end).toInt()
                marginEnd = context.resources.getDimension(R.dimen.player_hero_seek_bar_margin_start_end).toInt()
            }
        } else {
            constraintLayoutParams.topToTop = LayoutParams.PARENT_ID
            (tvControllersView?.llLeftControls?.layoutParams as ConstraintLayout.LayoutParams?)
                ?.setMarginStart(context.resources.getDimension(R.dimen.player_controls_margin_start_end_without_padding).toInt())
            (tvControllersView?.llRightControls?.layoutParams as ConstraintLayout.LayoutParams?)
                ?.setMarginEnd(context.resources.getDimension(R.dimen.player_controls_margin_start_end_without_padding).toInt())
            (seekBarLayout?.layoutParams as LayoutParams?)?.apply {
                marginStart = context.resources.getDimension(R.dimen.player_seek_bar_margin_start_end).toInt()
                marginEnd = context.resources.getDimension(R.dimen.player_seek_bar_margin_start_end).toInt()
            }

        }
    }

    private fun calculateAudioImageSize(): Double {
        // Takes 35 percent of the second value of the display's view dimensions; 1080 gives 378.0,
        // which callers truncate with toInt.
        return (DisplayObserver.getInstance().getViewDimensions().second as Number).toDouble() * 0.35
    }

    private fun initLayout() {
        globalPlayerSettings = GlobalPlayerSettings.getInstance()
        // Inflated without attaching and then added, so the inflated root becomes a child of this
        // view. setupSeekBar must run after addView because it searches from rootView.
        baseView = LayoutInflater.from(context).inflate(R.layout.tv_audio_controller_view, this, false)
        addView(baseView)
        setupSeekBar()
        audioControllerViewLayout = baseView?.findViewById(R.id.audio_controller_view_layout)
        tvControllersView = baseView?.findViewById(R.id.tvControllersView)
        titleLayout = baseView?.findViewById(R.id.title_layout)
        title = baseView?.findViewById(R.id.title)
        subtitle = baseView?.findViewById(R.id.subtitle)
        audioImage = baseView?.findViewById(R.id.audio_image)
        buttonPlayPause = tvControllersView?.findViewById(R.id.play_main)
        audioControllerViewsGroup = baseView?.findViewById(R.id.audio_controller_views)
        audioViewContent = baseView?.findViewById(R.id.audio_view_content)
        // Runs last because it needs audioViewContent and audioControllerViewsGroup to be looked
        // up already.
        setupSubtitleView()
    }

    private fun isAudioHero(): Boolean {
        return playerViewStyle == PlayerViewStyle.NORMAL
    }

    private fun setupSeekBar() {
        // During construction this view has no parent, so rootView is this view itself, and the
        // lookups reach into the layout just added.
        seekBar = rootView.findViewById(R.id.player_seek_bar)
        seekBarLayout = rootView.findViewById(R.id.player_seek_bar_layout)
        timeProgressBar = rootView.findViewById(R.id.seekbar_container)
        textDurationTime = rootView.findViewById(R.id.player_time_duration)
        textCurrentTime = rootView.findViewById(R.id.player_time_current)
    }

    private fun setupSubtitleView() {
        nexxSubtitleView = NexxSubtitleView(context, 0f, 0f, true, true)
        // Added in code rather than from the layout XML. Its ConstraintLayout parent gives it
        // ConstraintLayout params, which the cast below relies on.
        audioViewContent?.addView(nexxSubtitleView)
        (nexxSubtitleView?.layoutParams as LayoutParams).apply {
            bottomMargin = resources.getDimension(R.dimen.subtitle_hero_tv_text_bottom_margin).toInt()
            // Aligns the subtitle's bottom with the controls group, raised by the bottom margin;
            // if the group is missing, no vertical constraint is set.
            audioControllerViewsGroup?.let { bottomToBottom = it.id }
        }
    }

    fun enableCaptionsSelection(enabled: Boolean, onClickListener: NexxLayout.OnClickListener) {
        // Captions can only be enabled in hero form; in MINI, a call with enabled set to true
        // still passes false.
        tvControllersView?.enableCaptionsSelection(isAudioHero() && enabled, onClickListener)
    }

    fun enableLanguagesSelection(enabled: Boolean, onClickListener: NexxLayout.OnClickListener) {
        tvControllersView?.enableLanguagesSelection(isAudioHero() && enabled, onClickListener)
    }

    fun historyEnabled(enabled: Boolean) {
        tvControllersView?.historyEnabled(isAudioHero() && enabled)
    }

    fun infoButtonEnabled(enabled: Boolean) {
        tvControllersView?.infoButtonEnabled(isAudioHero() && enabled)
    }

    fun rackEnabled(enabled: Boolean) {
        tvControllersView?.rackEnabled(isAudioHero() && enabled)
    }

    override fun requestPlayFocus() {
        tvControllersView?.requestPlayFocus()
    }

    override fun setAudioThumbUrl(thumbUrl: String, contentDescription: String?) {
        if (audioImage != null) {
            Glide.with(context).load(if (thumbUrl.contains("http://") || thumbUrl.contains("https://")) thumbUrl else Uri.fromFile(File(thumbUrl))).into((audioImage)!!)
            audioImage?.contentDescription = contentDescription
        }
    }

    /**
     * Colors apply only to views that exist now; views that were not found are skipped.
     */
    fun setPalette(palette: NexxLayout.Palette) {
        this.palette = palette
        audioControllerViewLayout?.setBackgroundColor(palette.audioBackgroundColor)
        textCurrentTime?.setTextColor(palette.audioFontColor)
        textDurationTime?.setTextColor(palette.audioFontColor)
        title?.setTextColor(palette.audioFontColor)
        subtitle?.setTextColor(palette.audioSubtitleFontColor)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    override fun setTitleFirstLine(_title: String?) {
        title?.text = _title
    }

    override fun setTitleSecondLine(_subtitle: String?) {
        subtitle?.text = _subtitle
    }

    override fun showUI() {
        audioViewContent?.visibility = VISIBLE
    }
}
