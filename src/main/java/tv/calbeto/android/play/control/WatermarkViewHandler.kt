/*
 * Shows an image watermark over a player view group. The constructor inflates the watermark layout
 * into the anchor, and showWatermark sets its alignment rules, margins and size before loading the
 * image with Glide. The image becomes visible only once the bitmap is ready. The size is kept as a
 * percentage of the anchor's height, which showWatermark stores and adjustWatermark reads, so
 * adjustWatermark can be called again when the anchor's height or full-screen state changes. If
 * the layout has no view with the watermark id, every method does nothing and isShowing returns
 * false.
 */
package tv.calbeto.android.play.control

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tv.calbeto.android.play.R
import tv.calbeto.android.play.device.DisplayObserver

class WatermarkViewHandler(
    private val viewGroupAnchor: ViewGroup,
    private val mediaPlayerControl: VideoControllerView.MediaPlayerControl
) {

    /**
     * Null when the inflated layout lacks the watermark view; each method checks this before
     * touching the view.
     */
    private val watermark: ImageView?
    private var watermarkPercentage: Float = 0.0f

    init {
        View.inflate(viewGroupAnchor.context, R.layout.watermark_part, viewGroupAnchor)
        watermark = viewGroupAnchor.findViewById(R.id.watermark_imageview)
    }

    fun adjustWatermark() {
        if (watermark != null) {
            val params: RelativeLayout.LayoutParams = watermark.layoutParams as RelativeLayout.LayoutParams
            // The watermark is square and shrinks to two thirds in full screen. For example, 10
            // percent of a 900 px anchor gives 90 px, or 60 px in full screen. Before the anchor
            // is laid out its height is 0, so the size is also 0.
            val factor = if (mediaPlayerControl.isFullScreen) 2f / 3f else 1f
            val height = viewGroupAnchor.height.toFloat()
            params.height = (watermarkPercentage / 100f * height * factor).toInt()
            params.width = (watermarkPercentage / 100f * height * factor).toInt()
            watermark.layoutParams = params
        }
    }

    fun hide() {
        watermark?.visibility = View.GONE
    }

    fun isShowing(): Boolean {
        return (watermark != null && watermark.visibility == View.VISIBLE)
    }

    fun showWatermark(icon: String, position: String, opacity: Int, margin: Int, height: Int) {
        if (watermark != null) {
            val nativePixelMargin: Int = DisplayObserver.getInstance().pixelsToNativePixels(margin.toFloat()).toInt()
            // Stays transparent until Glide delivers the bitmap, so nothing is seen while loading
            // or after a failed load.
            watermark.alpha = 0.0f
            val opacityFloat = opacity / 100f
            watermarkPercentage = height.toFloat()
            val params: RelativeLayout.LayoutParams = watermark.layoutParams as RelativeLayout.LayoutParams
            // Clears every alignment rule left by an earlier call, so only the rules for the new
            // position apply.
            listOf(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_START, RelativeLayout.ALIGN_PARENT_END).forEach { params.removeRule(it) }
            // Position is matched by case-sensitive substrings, so a value such as "top-left" adds
            // both a vertical and a horizontal rule.
            if (position.contains("center")) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            if (position.contains("top")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
            if (position.contains("bottom")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            if (DisplayObserver.getInstance().layoutInRTL()) {
                // Hier bei RTL left und right vertauschen
                if (position.contains("left")) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
                if (position.contains("right")) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }
            } else {
                if (position.contains("left")) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }
                if (position.contains("right")) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }
            params.setMargins(nativePixelMargin, nativePixelMargin, nativePixelMargin, nativePixelMargin)
            watermark.layoutParams = params
            // Runs after the new percentage is stored, so the size reflects it.
            adjustWatermark()
            Glide.with(watermark)
                .asBitmap()
                .load(icon)
                .listener(object : RequestListener<Bitmap> {
                    // Returning false leaves the failure to Glide, and the view keeps alpha 0.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    // Returning false still lets Glide put the bitmap into the view. The fade runs
                    // from 0 to the requested opacity over 350 ms; an opacity of 80 gives alpha
                    // 0.8.
                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        watermark.visibility = View.VISIBLE
                        watermark.alpha = opacityFloat
                        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
                            val animation: Animation = AlphaAnimation(0.0f, opacityFloat)
                            animation.duration = 350
                            watermark.startAnimation(animation)
                        }
                        return false
                    }
                }).into(watermark)
        }
    }

}
