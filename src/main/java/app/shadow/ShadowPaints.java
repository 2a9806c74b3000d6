/*
 * Holds the path and paints used to draw a shadow: a transparent clearing paint, a shadow paint
 * whose color comes from setShadowColor, and a dithered fill paint with a stroke paint copied from
 * it. setShadowColor derives three variants of one color that differ only in alpha.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints {

    /**
     * Each color array is sized to match the position array beside it, three and four stops.
     */
    public static final int[] SHADOW_COLORS_3 = new int[3];
    public static final float[] SHADOW_POSITIONS_3 = { 0.0f, 0.5f, 1.0f };

    public static final int[] SHADOW_COLORS_4 = new int[4];
    public static final float[] SHADOW_POSITIONS_4 = { 0.0f, 0.0f, 0.5f, 1.0f };

    public final Path path = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final Paint fillPaint;
    public final Paint strokePaint;
    /**
     * Variants of the shadow color set by setShadowColor, with alpha 0x44, 0x14 and 0x00. For
     * opaque black they are 0x44000000, 0x14000000 and 0x00000000; only the first is applied to
     * shadowPaint.
     */
    public int alpha, red, blue;

    public ShadowPaints() {
        // Called before fillPaint and strokePaint are assigned. This works because setShadowColor
        // touches only shadowPaint, whose field initializer runs before the constructor body.
        setShadowColor(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);

        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // Copies fillPaint's flags and FILL style, so strokePaint starts as a dithered fill paint
        // as well.
        strokePaint = new Paint(fillPaint);
    }

    public final void setShadowColor(int color) {
        alpha = ColorUtils.setAlphaComponent(color, 0x44);
        red = ColorUtils.setAlphaComponent(color, 0x14);
        blue = ColorUtils.setAlphaComponent(color, 0x00);

        shadowPaint.setColor(alpha);
    }

}
