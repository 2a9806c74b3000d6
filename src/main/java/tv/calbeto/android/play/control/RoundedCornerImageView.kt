/*
 * Draws a filled rounded-rectangle background and clips the image to the same outline. Corner
 * radii live in an eight-value array. That array is filled from layout attributes at construction,
 * or later by the public look-and-feel methods. Each draw rebuilds the path from the current view
 * size and that array. Setup reads the default radius from resources before parsing attributes,
 * since the attribute fallback depends on it.
 */
package tv.calbeto.android.play.control

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import tv.calbeto.android.play.R

/**
 * Shared by all instances in this file; each instance's setup overwrites it from resources.
 */
private var DEFAULT_ROUND_RADIUS = 0f

/**
 * An implementation of an image view, which can easily be customized with background colors and corner radius.
 * If attributes are given but none of the radius attributes is set, the default radius is taken from the dimension resources.
 */
class RoundedCornerImageView : AppCompatImageView {

    private var bgColor = 0
    private val paint = Paint()

    private val path = Path()
    private val rect = RectF(0f, 0f, 0f, 0f)
    /**
     * Holds an x and y radius pair per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects; all zeros until set, giving square corners.
     */
    private val roundRadius = FloatArray(8)

    constructor(context: Context) : super(context) {
        setup(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setup(context, attrs)
    }

    private fun updateRadius(radius: Float) {
        updateRadius(radius, radius, radius, radius)
    }

    /**
     * Writes the same value as x and y radius so each corner is a circular arc.
     */
    private fun updateRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        roundRadius[0] = topLeft
        roundRadius[1] = topLeft
        roundRadius[2] = topRight
        roundRadius[3] = topRight
        roundRadius[4] = bottomRight
        roundRadius[5] = bottomRight
        roundRadius[6] = bottomLeft
        roundRadius[7] = bottomLeft
    }

    fun setBackgroundLookAndFeel(bgColor: Int, radius: Float) {
        this.bgColor = bgColor
        updateRadius(radius)
        invalidate()
    }

    fun setBackgroundLookAndFeel(bgColor: Int, topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        this.bgColor = bgColor
        updateRadius(topLeft, topRight, bottomRight, bottomLeft)
        invalidate()
    }

    private fun readDefaultRadius() {
        DEFAULT_ROUND_RADIUS = resources.getDimension(R.dimen.radius_default)
    }

    private fun readRoundRadiusAttr(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.RoundedCornerImageView)
            try {
                // -1 marks the attribute as absent; zero counts as set, and a set single radius
                // overrides the per-corner attributes.
                var radius = ta.getDimension(R.styleable.RoundedCornerImageView_round_radius, -1f)
                if (radius >= 0) {
                    updateRadius(radius)
                } else {
                    val topLeft = ta.getDimension(R.styleable.RoundedCornerImageView_radius_top_left, -1f)
                    val topRight = ta.getDimension(R.styleable.RoundedCornerImageView_radius_top_right, -1f)
                    val bottomRight = ta.getDimension(R.styleable.RoundedCornerImageView_radius_bottom_right, -1f)
                    val bottomLeft = ta.getDimension(R.styleable.RoundedCornerImageView_radius_bottom_left, -1f)
                    // The resource default applies only when none of the four corner attributes is
                    // given.
                    if (topLeft < 0 && topRight < 0 && bottomLeft < 0 && bottomRight < 0) {
                        updateRadius(DEFAULT_ROUND_RADIUS)
                    } else {
                        updateRadius(topLeft, topRight, bottomRight, bottomLeft)
                    }
                }
            } finally {
                ta.recycle()
            }
        }
    }

    private fun setup(context: Context, attrs: AttributeSet?) {
        // Must run before the attributes are read, because their fallback uses this value.
        readDefaultRadius()
        attrs?.let {
            readRoundRadiusAttr(context, it)
        }
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = bgColor
        // Left and top stay at zero; right and bottom follow the current size on every draw.
        rect.right = width.toFloat()
        rect.bottom = height.toFloat()
        path.reset()
        path.addRoundRect(rect, roundRadius, Path.Direction.CW)
        // The background shape is filled first, then the clip limits the image drawn by
        // super.onDraw to the same rounded outline.
        canvas.drawPath(path, paint)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    override fun setBackgroundColor(backgroundColor: Int) {
        // Indices 0, 2, 4 and 6 are the x radii of the four corners, so only the color changes and
        // the current radii are kept.
        setBackgroundLookAndFeel(backgroundColor, roundRadius[0], roundRadius[2], roundRadius[4], roundRadius[6])
    }
}
