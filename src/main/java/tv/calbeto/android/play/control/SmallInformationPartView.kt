/*
 * Builds a small information panel from an inflated layout and fills it in through show(), which
 * sets the two text lines, loads an optional thumbnail with Glide, applies palette colours and
 * fades the wrapper in. update() later replaces only the second text line. The two premiere button
 * methods style a download or a join button, then pass it to a shared helper that sets its click
 * chain and visibility. Each of them then calls checkPremiereButtonsSpace, which hides the
 * download button when both buttons are showing and the player height is too small. Because that
 * check reads the current visibility, each button must be set up before the check runs.
 */
package tv.calbeto.android.play.control

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import java.io.File
import tv.calbeto.android.play.R
import tv.calbeto.android.play.device.DisplayObserver
import tv.calbeto.android.play.model.UserMessages
import tv.calbeto.android.play.util.InternalUtils

class SmallInformationPartView(
    context: Context,
    private val palette: NexxLayout.Palette
) : LinearLayout(context) {

    /**
     * Because this view is passed as the parent, inflate attaches the layout's children here and
     * returns this view, so each lookup below searches this view's own children.
     */
    private val root: View? = View.inflate(context, R.layout.small_information_part, this)

    private val premiereHeader = root?.findViewById<TextView>(R.id.premiereheader)
    private val smallInformationText = root?.findViewById<TextView>(R.id.small_information_text)
    private val imageView = root?.findViewById<ImageView>(R.id.small_information_image)
    private val smallInformationImageGradient = root?.findViewById<ImageView>(R.id.small_information_image_gradient)
    private val bigButtonInfo = root?.findViewById<Button>(R.id.small_information_info)
    private val smallInformationWrapper = root?.findViewById<ConstraintLayout>(R.id.small_information_wrapper)
    private val buttonInfo = root?.findViewById<Button>(R.id.btn_small_information_info)
    private val title = root?.findViewById<TextView>(R.id.small_information_title_left)
    private val subtitle = root?.findViewById<TextView>(R.id.small_information_subtitle_left)

    private val layoutNetworkErrorHintView = root?.findViewById<LinearLayout>(R.id.layoutHint)

    private val downloadPremiereButton = root?.findViewById<LinearLayout>(R.id.ll_download_premiere)
    private val buttonDownloadText = root?.findViewById<TextView>(R.id.download_premiere_text)
    private val buttonDownloadIcon = root?.findViewById<TextView>(R.id.download_premiere_icon)

    private val buttonJoinPremiereText = root?.findViewById<TextView>(R.id.join_premiere_text)
    private val buttonJoinPremiereIcon = root?.findViewById<TextView>(R.id.join_premiere_icon)
    private val premiereJoinButton = root?.findViewById<LinearLayout>(R.id.ll_join_premiere)

    /**
     * Holds the content from the most recent show() call and stays null until show runs.
     */
    private var infoContent: IInfoContent? = null

    data class SmallInformationPartViewData(
        val firstLine: String?,
        val secondLine: String?,
        val thumbUrl: String?,
        val imageDescription: String?,
        val title: String?,
        val subtitle: String?,
        val enableStartScreenTitle: Boolean,
        val infoContent: IInfoContent,
        val infoButtonEnabled: Boolean,
        val premiereIcon: Int
    )

    /**
     * Title and subtitle text change only when enableStartScreenTitle is true, and the thumbnail
     * changes only when thumbUrl is non-empty. In every other case those views keep whatever they
     * held before.
     */
    fun show(data: SmallInformationPartViewData) {
        premiereHeader?.text = data.firstLine
        smallInformationText?.text = data.secondLine

        /**
         * A null or empty thumbUrl skips loading, so the image and its gradient keep their earlier
         * visibility.
         */
        if (!data.thumbUrl.isNullOrEmpty()) {
            imageView?.let { imageVu ->
                Glide.with(imageVu).asBitmap()
                    .load(
                        when {
                            // Web URLs go to Glide as plain strings.
                            data.thumbUrl?.startsWith("http://") == true -> {
                                data.thumbUrl
                            }

                            data.thumbUrl?.startsWith("https://") == true -> {
                                data.thumbUrl
                            }

                            else -> {
                                // Anything else is treated as a local file path
                                val file = File(data.thumbUrl!!)
                                // A path such as /data/thumb.jpg becomes a file-scheme Uri. The !!
                                // above cannot throw, because the outer check has already excluded
                                // null.
                                val uri = Uri.fromFile(file)
                                uri
                            }
                        }
                    )
                    .into(imageVu)

                // The image and its gradient are made visible together, right after the load is
                // requested, and not when the load finishes.
                imageVu.contentDescription = data.imageDescription
                imageVu.visibility = View.VISIBLE
                smallInformationImageGradient?.visibility = View.VISIBLE
            }
        }

        /**
         * When this flag is false, the title views keep their old text but are still recoloured
         * below.
         */
        if (data.enableStartScreenTitle) {
            title?.text = data.title
            subtitle?.text = data.subtitle
        }

        // Set font colors
        VideoControllerView.setTextViewFontColor(title, palette)
        VideoControllerView.setTextViewSubtitleColor(subtitle, palette)
        VideoControllerView.setTextViewFontColor(premiereHeader, palette)
        VideoControllerView.setTextViewSubtitleColor(smallInformationText, palette)

        // Set icon for "info" button
        VideoControllerView.updateButtonImage(bigButtonInfo, data.premiereIcon)

        /**
         * The wrapper fades from fully transparent to opaque over 350 ms. With reduced motion,
         * alpha is set straight to 1 so the panel still ends fully visible.
         */
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            val animation = AlphaAnimation(0f, 1f)
            animation.duration = 350
            smallInformationWrapper?.startAnimation(animation)
        } else {
            smallInformationWrapper?.alpha = 1f
        }

        this.infoContent = data.infoContent
        VideoControllerView.updateButtonImage(buttonInfo, R.string.fa_info_circle)
        /**
         * GONE also frees the button's space in the layout, unlike INVISIBLE.
         */
        buttonInfo?.visibility = if (data.infoButtonEnabled) View.VISIBLE else View.GONE
    }

    /**
     * Only the second line changes; the image, titles and buttons stay as show() left them.
     */
    fun update(text: String?) {
        smallInformationText?.text = text
    }

    /**
     * Button layout and click listener are set and button is shown if needed (depending on available space)
     */
    fun downloadPremiereButtonEnabled(
            enable: Boolean,
            onCheckStaticDataModeClickListener: NexxLayout.OnClickListener,
            downloadEvent: NexxLayout.OnClickListener,
            performHapticFeedback: NexxLayout.OnClickListener,
            playerHeight: Int
    ) {
        // The background is rebuilt on every call from the palette button colour, with a shadow.
        downloadPremiereButton?.background = InternalUtils.generateBackgroundWithShadow(downloadPremiereButton, palette.uiButtonBgColor, R.dimen.radius_corner, R.color.gray_transparent, R.dimen.elevation, 80)
        buttonDownloadText?.text = UserMessages.getInstance().premiereDownload
        buttonDownloadIcon?.setText(R.string.fa_download)
        buttonDownloadText?.setTextColor(palette.uiButtonFontColor)
        buttonDownloadIcon?.setTextColor(palette.uiButtonFontColor)
        // Visibility must be settled here, before the space check, because that check reads it.
        setupDownloadEventButton(downloadPremiereButton, enable, onCheckStaticDataModeClickListener, downloadEvent, performHapticFeedback)
        checkPremiereButtonsSpace(playerHeight)
    }

    /**
     * Lets callers reach the network error hint container.
     */
    fun getLayoutNetworkErrorHintView(): LinearLayout? {
        return layoutNetworkErrorHintView
    }

    /**
     * Button layout and click listener are set and button is shown if needed (depending on available space)
     */
    fun premiereJoinButtonEnabled(
            enable: Boolean,
            isSubscribed: Boolean,
            onCheckStaticDataModeClickListener: NexxLayout.OnClickListener,
            joinEvent: NexxLayout.OnClickListener,
            performHapticFeedback: NexxLayout.OnClickListener,
            playerHeight: Int
    ) {
        premiereJoinButton?.background = InternalUtils.generateBackgroundWithShadow(premiereJoinButton, palette.uiButtonBgColor, R.dimen.radius_corner, R.color.gray_transparent, R.dimen.elevation, 80)
        // The label toggles: a subscribed user sees the unsubscribe text, and anyone else sees the
        // subscribe text.
        val stringRes = if (isSubscribed) UserMessages.getInstance().premiereUnsubscribe else UserMessages.getInstance().premiereSubscribe
        buttonJoinPremiereText?.text = stringRes
        buttonJoinPremiereIcon?.setText(R.string.fa_bell)
        buttonJoinPremiereText?.setTextColor(palette.uiButtonFontColor)
        buttonJoinPremiereIcon?.setTextColor(palette.uiButtonFontColor)
        // Uses the same helper as the download button, so the click chain and the visibility rules
        // are identical.
        setupDownloadEventButton(premiereJoinButton, enable, onCheckStaticDataModeClickListener, joinEvent, performHapticFeedback)
        // Focus is requested only when enabled, since a disabled button is set to GONE.
        if (enable) {
            premiereJoinButton?.requestFocus()
        }
        checkPremiereButtonsSpace(playerHeight)

    }

    private fun setupDownloadEventButton(
            dlButton: View?,
            enable: Boolean,
            onCheckStaticDataModeClickListener: NexxLayout.OnClickListener,
            downloadAttachments: NexxLayout.OnClickListener,
            performHapticFeedback: NexxLayout.OnClickListener
    ) {
        // A missing button returns early and leaves everything untouched.
        if (dlButton == null) {
            return
        }

        // When disabled, no listener is attached here and the button is only hidden.
        if (enable) {
            // Each click runs haptic feedback first, then the static data mode check, then the
            // actual action, always in that order.
            dlButton.setOnClickListener {
                performHapticFeedback.onClick()
                onCheckStaticDataModeClickListener.onClick()
                downloadAttachments.onClick()
            }
        }

        dlButton.visibility = if (enable) View.VISIBLE else View.GONE
    }

    /**
     * To have space and distance > dimen min_space_for_two_buttons between the buttons, there has to be enough space on the screen
     */
    private fun checkIfEnoughSpaceForTwoButtons(playerHeight: Float): Boolean {
        // Reads the display size from the window manager's default display, so size.y is the
        // screen height in pixels.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        // Both limits must be passed. On a 1920 px tall screen, the player must be taller than 768
        // px and also taller than min_space_for_two_buttons, which getDimension gives in pixels.
        return (playerHeight > size.y * 0.4) &&
                playerHeight > resources.getDimension(R.dimen.min_space_for_two_buttons)
    }

    /**
     * Only acts when both buttons are visible, and then it may hide only the download button; the
     * join button always stays. For example, a 700 px player on a 1920 px screen falls below 768,
     * so download becomes GONE.
     */
    private fun checkPremiereButtonsSpace(playerHeight: Int) {
        if (downloadPremiereButton?.visibility == View.VISIBLE && premiereJoinButton?.visibility == View.VISIBLE) {
            downloadPremiereButton.visibility = if (checkIfEnoughSpaceForTwoButtons(playerHeight.toFloat())) View.VISIBLE else View.GONE
        }
    }

}
