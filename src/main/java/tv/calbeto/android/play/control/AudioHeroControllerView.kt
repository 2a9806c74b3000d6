/*
 * An audio-mode player control panel built as a ConstraintLayout: every constructor inflates one
 * fixed layout, looks up the cover image, title lines, transport buttons, time bar and sidebar
 * buttons by id, and keeps them in nullable fields for other code to wire up. Colours come in
 * through setPalette, which stores the palette and then derives every icon colour and the cast
 * button's icon from it. Setting playerViewStyle resizes the cover image from the dimensions
 * reported by DisplayObserver. A subtitle view is created in code and placed inside the controls
 * group.
 */
package tv.calbeto.android.play.control

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.mediarouter.app.MediaRouteButton
import com.bumptech.glide.Glide
import java.io.File
import tv.calbeto.android.play.R
import tv.calbeto.android.play.device.DisplayObserver
import tv.calbeto.android.play.logic.PlayerViewStyle
import androidx.mediarouter.R as MediaRouterR

/**
 * All three constructors end in initLayout, so the child lookups are done however the view is
 * created, from code or from XML.
 */
class AudioHeroControllerView : ConstraintLayout, IAudioHeroControllerView {

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        initLayout()
    }

    /**
     * Root of the inflated layout; all other view fields are looked up under it, and each stays
     * null when its id is absent from the layout.
     */
    var baseView: View? = null
    private var audioImage: ImageView? = null
    private var title: TextView? = null
    private var subtitle: TextView? = null
    /**
     * Also triggered programmatically when the cover image is tapped, and the target of
     * requestPlayFocus.
     */
    override var buttonPlayPause: Button? = null
    var buttonNext: Button? = null
    var buttonPrev: Button? = null
    var buttonSeekBack: Button? = null
    var buttonSeekForward: Button? = null
    var timeCurrent: TextView? = null
    var timeDuration: TextView? = null
    var buttonChromecast: MediaRouteButton? = null
    var buttonInfo: Button? = null
    var buttonPodcast: Button? = null
    var buttonTextTrack: Button? = null
    var buttonAudioTrack: Button? = null
    var buttonPiP: Button? = null
    var buttonDownload: Button? = null
    var buttonScenes: Button? = null
    var buttonFavourites: Button? = null
    var buttonLike: Button? = null
    var buttonReact: Button? = null
    var buttonRate: Button? = null
    var buttonTrickPlay: Button? = null
    var seekPreviewView: SeekPreviewView? = null
    var mediaControllerProgress: SeekBar? = null
    var mediaControllerProgressLayout: RelativeLayout? = null
    /**
     * Not part of the inflated layout; setupSubtitleView creates it and adds it to the controls
     * group.
     */
    override var nexxSubtitleView: NexxSubtitleView? = null
    private var audioControllerViewLayout: ConstraintLayout? = null
    private var audioControllerViewsGroup: ConstraintLayout? = null
    private var audioControllerViewsMicroPart: View? = null
    /**
     * Null until setPalette runs; createButtonTextColor then falls back to colour 0 (fully
     * transparent) for every state.
     */
    private var palette: NexxLayout.Palette? = null
    var buttonsLeftOverlay: View? = null
    var sidebarScrollView: ScrollView? = null

    /**
     * Every assignment, even of the same value, re-runs applyPlayerViewStyle; the resulting image
     * size does not depend on which style was set.
     */
    override var playerViewStyle: PlayerViewStyle = PlayerViewStyle.NORMAL
        set(value) {
            field = value
            applyPlayerViewStyle()
        }

    private fun setupChromecast() {
        // Theming the context with the MediaRouter theme lets obtainStyledAttributes resolve
        // mediaRouteButtonStyle, so the library's default remote-route drawable can be read and
        // retinted.
        val mrButtonContextThemeWrapper = ContextThemeWrapper(context, MediaRouterR.style.Theme_MediaRouter)
        val typedArray = mrButtonContextThemeWrapper.obtainStyledAttributes(
            null,
            MediaRouterR.styleable.MediaRouteButton,
            MediaRouterR.attr.mediaRouteButtonStyle,
            0,
        )
        val drawable = typedArray.getDrawable(MediaRouterR.styleable.MediaRouteButton_externalRouteEnabledDrawable)
        typedArray.recycle()

        // The non-null assertion throws if the theme supplies no drawable for that attribute.
        DrawableCompat.setTintList(drawable!!, createButtonTextColor())
        // Copying the button's current drawable state makes the tint list pick the matching colour
        // at once; with no button the empty state selects the default colour.
        drawable.state = buttonChromecast?.drawableState ?: intArrayOf()
        buttonChromecast?.setRemoteIndicatorDrawable(drawable)
    }

    private fun applyPlayerViewStyle() {
        // Width and height come from the same calculation, so the cover is always square.
        audioImage?.layoutParams?.width = calculateAudioImageSize().toInt()
        audioImage?.layoutParams?.height = calculateAudioImageSize().toInt()
    }

    /**
     * Example: if the second value of the dimension pair is 1920, the size is 1920 * 0.35 = 672.0,
     * which becomes 672 px after toInt.
     */
    private fun calculateAudioImageSize(): Double =
        DisplayObserver.getInstance().getViewDimensions().second * 0.35

    /**
     * Returns a ColorStateList containing the correct text color for the button's various states.
     */
    private fun createButtonTextColor(): ColorStateList {
        // ColorStateList takes the first entry whose states match, and the empty array matches
        // anything, so it must stay last or it would hide the pressed and focused entries.
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_focused), intArrayOf())

        // Pressed and focused use alpha 125 of 255, roughly half opacity; for example, white
        // 0xFFFFFFFF becomes 0x7DFFFFFF, while the default state keeps full opacity.
        val colors = intArrayOf(
            ColorUtils.setAlphaComponent(palette?.audioUiIconColor ?: 0, 125),
            ColorUtils.setAlphaComponent(palette?.audioUiIconColor ?: 0, 125),
            palette?.audioUiIconColor ?: 0,
        )

        return ColorStateList(states, colors)
    }

    private fun initLayout() {
        // Inflating with attachToRoot false and then calling addView explicitly keeps a reference
        // to the inflated root in baseView.
        baseView = LayoutInflater.from(context).inflate(R.layout.audio_hero_controller_view, this, false)
        addView(baseView)
        audioControllerViewLayout =
            baseView?.findViewById(R.id.audio_controller_view_layout)
        title = baseView?.findViewById(R.id.title)
        subtitle = baseView?.findViewById(R.id.subtitle)
        audioImage = baseView?.findViewById(R.id.audio_image)
        buttonPlayPause = baseView?.findViewById(R.id.play_pause)
        buttonPrev = baseView?.findViewById(R.id.prev)
        buttonNext = baseView?.findViewById(R.id.next)
        buttonSeekBack = baseView?.findViewById(R.id.hero_seekBack)
        buttonSeekForward = baseView?.findViewById(R.id.hero_seekForward)
        seekPreviewView = baseView?.findViewById(R.id.hero_seek_preview_view)
        mediaControllerProgress = baseView?.findViewById(R.id.media_controller_progress)
        mediaControllerProgressLayout = baseView?.findViewById(R.id.mediacontroller_progress_layout)
        timeCurrent = baseView?.findViewById(R.id.time_current)
        timeDuration = baseView?.findViewById(R.id.time_duration)
        audioControllerViewsGroup =
            baseView?.findViewById(R.id.audio_controller_views)
        audioControllerViewsMicroPart =
            baseView?.findViewById(R.id.audio_controller_views_micro_part)

        buttonsLeftOverlay = baseView?.findViewById(R.id.buttons_left_overlay)
        sidebarScrollView = baseView?.findViewById(R.id.buttons_left)

        buttonChromecast = baseView?.findViewById(R.id.chromecast)
        buttonInfo = baseView?.findViewById(R.id.info)
        buttonPodcast = baseView?.findViewById(R.id.podcast)
        buttonTextTrack = baseView?.findViewById(R.id.texttrack_button)
        buttonAudioTrack = baseView?.findViewById(R.id.audiotrack_button)
        buttonPiP = baseView?.findViewById(R.id.pip_button)
        buttonDownload = baseView?.findViewById(R.id.download)
        buttonScenes = baseView?.findViewById(R.id.scenes)
        buttonFavourites = baseView?.findViewById(R.id.favourites)
        buttonLike = baseView?.findViewById(R.id.like)
        buttonReact = baseView?.findViewById(R.id.react)
        buttonRate = baseView?.findViewById(R.id.rate)
        buttonTrickPlay = baseView?.findViewById(R.id.trickPlay)

        // tapping the cover image toggles play/pause
        audioImage?.setOnClickListener {
            // Forwards to whatever click listener the play/pause button has, so the cover behaves
            // exactly like that button.
            buttonPlayPause?.performClick()
        }

        // Play/pause, seek back/forward and the cast button get no icon here; the cast icon is set
        // in setupChromecast.
        VideoControllerView.updateButtonImage(buttonPrev, R.string.fa_backward)
        VideoControllerView.updateButtonImage(buttonNext, R.string.fa_forward)

        VideoControllerView.updateButtonImage(buttonInfo, R.string.fa_info_circle)
        VideoControllerView.updateButtonImage(buttonPodcast, R.string.fa_podcast)
        VideoControllerView.updateButtonImage(buttonTextTrack, R.string.fa_closed_captioning)
        VideoControllerView.updateButtonImage(buttonAudioTrack, R.string.fa_language)
        VideoControllerView.updateButtonImage(buttonPiP, R.string.fa_bring_forward)
        VideoControllerView.updateButtonImage(buttonDownload, R.string.fa_download)
        VideoControllerView.updateButtonImage(buttonScenes, R.string.fa_rectangle_vertical_history)
        VideoControllerView.updateButtonImage(buttonFavourites, R.string.fa_heart)
        VideoControllerView.updateButtonImage(buttonLike, R.string.fa_thumbs_up)
        VideoControllerView.updateButtonImage(buttonReact, R.string.fa_smile)
        VideoControllerView.updateButtonImage(buttonRate, R.string.fa_star)
        VideoControllerView.updateButtonImage(buttonTrickPlay, R.string.fa_tachometer_alt)

        // setup subtitle view
        setupSubtitleView()
    }

    private fun setupSubtitleView() {
        nexxSubtitleView = NexxSubtitleView(context, 0f, 0f, false, false)
        // Being inside the controls group, the subtitle view is shown together with that group by
        // showUI.
        audioControllerViewsGroup?.addView(nexxSubtitleView)
        // The cast needs the group to exist: if it is null, the view has no layout params and the
        // cast throws.
        val params = nexxSubtitleView?.layoutParams as ConstraintLayout.LayoutParams
        // getDimension returns pixels as a float; toInt truncates the fraction.
        params.bottomMargin = resources.getDimension(R.dimen.subtitle_hero_text_bottom_margin).toInt()
        // bottomToBottom is set only when the micro part exists in the inflated layout.
        audioControllerViewsMicroPart?.let {
            // Without the micro part, no bottom constraint is set, so the bottom margin above has
            // no anchor to act against.
            params.bottomToBottom = it.id
        }
    }

    override fun requestPlayFocus() {
        buttonPlayPause?.requestFocus()
    }

    override fun setAudioThumbUrl(thumbUrl: String, audioThumbDescription: String?) {
        audioImage?.let {
            Glide.with(context)
                .load(if (thumbUrl.startsWith("http://") || thumbUrl.startsWith("https://")) thumbUrl else Uri.fromFile(File(thumbUrl)))
                .into(it)
            // Assigned even when null, which clears any description left from a previous
            // thumbnail.
            it.contentDescription = audioThumbDescription
        }
    }

    fun setPalette(palette: NexxLayout.Palette) {
        // Must be stored first, because createButtonTextColor and setupChromecast below read this
        // field.
        this.palette = palette
        audioControllerViewLayout?.setBackgroundColor(palette.audioBackgroundColor)
        title?.setTextColor(palette.audioFontColor)
        subtitle?.setTextColor(palette.audioSubtitleFontColor)
        timeCurrent?.setTextColor(palette.audioFontColor)
        timeDuration?.setTextColor(palette.audioFontColor)
        // Each button gets its own ColorStateList instance built from the same palette colour.
        buttonPlayPause?.setTextColor(createButtonTextColor())
        buttonPrev?.setTextColor(createButtonTextColor())
        buttonNext?.setTextColor(createButtonTextColor())
        buttonSeekBack?.setTextColor(createButtonTextColor())
        buttonSeekForward?.setTextColor(createButtonTextColor())
        // setupChromecast is called only from here, so the cast button keeps the library's default
        // icon until the first palette arrives.
        setupChromecast()
        buttonInfo?.setTextColor(createButtonTextColor())
        buttonPodcast?.setTextColor(createButtonTextColor())
        buttonTextTrack?.setTextColor(createButtonTextColor())
        buttonAudioTrack?.setTextColor(createButtonTextColor())
        buttonPiP?.setTextColor(createButtonTextColor())
        buttonDownload?.setTextColor(createButtonTextColor())
        buttonScenes?.setTextColor(createButtonTextColor())
        buttonFavourites?.setTextColor(createButtonTextColor())
        buttonLike?.setTextColor(createButtonTextColor())
        buttonReact?.setTextColor(createButtonTextColor())
        buttonRate?.setTextColor(createButtonTextColor())
        buttonTrickPlay?.setTextColor(createButtonTextColor())
    }

    fun setSeekBarHeight(height: Int) {
        // Height is in pixels; changing layoutParams in place does not relayout by itself, hence
        // the requestLayout call.
        mediaControllerProgressLayout?.layoutParams?.height = height
        mediaControllerProgressLayout?.requestLayout()
    }

    override fun setTitleFirstLine(text: String?) {
        title?.text = text
    }

    override fun setTitleSecondLine(text: String?) {
        subtitle?.text = text
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    override fun showUI() {
        // Only reveals the controls group, including the subtitle view added to it; nothing here
        // hides it again.
        audioControllerViewsGroup?.visibility = View.VISIBLE
    }

    fun timeBarEnabled(enabled: Boolean) {
        // GONE rather than INVISIBLE, so the time bar and both time labels free their space in the
        // layout when disabled.
        mediaControllerProgressLayout?.visibility = if (enabled) VISIBLE else GONE
        timeCurrent?.visibility = if (enabled) VISIBLE else GONE
        timeDuration?.visibility = if (enabled) VISIBLE else GONE
    }
}
