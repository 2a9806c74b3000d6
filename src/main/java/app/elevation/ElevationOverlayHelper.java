/*
 * Mixes an elevation-dependent tint into a background color, after reading an enable flag and the
 * overlay, accent and surface colors for theme attributes, plus the display density, once at
 * construction. compositeOverlay changes a background only when the helper is enabled and the
 * background, passed through a_2.i with 255, equals surfaceColor. Any other input comes back
 * unchanged.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import com.google.android.play.core.appupdate.d_2;

import i0.a_2;

import themeres.ThemeAttr;
import themeutil.ThemeAttributes;

public final class ElevationOverlayHelper {
    // Accent color at 2% opacity
    public static final int ACCENT_ALPHA = (int) Math.round(255 * 0.02);

    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayHelper(Context ctx) {
        this.enabled = ThemeAttributes.resolveBoolean(ctx, ThemeAttr.elevationOverlayEnabled, false);
        this.overlayColor = d_2.y(ctx, ThemeAttr.elevationOverlayColor, 0);
        this.accentColor = d_2.y(ctx, ThemeAttr.elevationOverlayAccentColor, 0);
        this.surfaceColor = d_2.y(ctx, ThemeAttr.colorSurface, 0);
        // Converts the pixel elevation passed to compositeOverlay into dp.
        this.density = ctx.getResources().getDisplayMetrics().density;
    }

    public final int compositeOverlay(float assignedElevation, int initialBackgroundColor) {
        if (enabled && a_2.i(initialBackgroundColor, 255) == surfaceColor) {
            final float topOverlayAlpha;
            // A zero or negative density would make the dp division meaningless, so either guard
            // gives an overlay alpha of 0.
            if (density <= 0.0f || assignedElevation <= 0.0f) {
                topOverlayAlpha = 0.0f;
            } else {
                final float dp = assignedElevation / density;
                // The alpha grows logarithmically with dp and is capped at 1; e.g. 8 px at density
                // 2 gives dp 4, ln 5 ≈ 1.609, and (4.5 × 1.609 + 2) / 100 ≈ 0.092.
                topOverlayAlpha = Math.min((4.5f * (float) Math.log1p(dp) + 2.0f) / 100.0f, 1.0f);
            }
            // The alpha is read before the next line reassigns initialBackgroundColor, and it is
            // reapplied to the result on return.
            final int backgroundAlpha = Color.alpha(initialBackgroundColor);
            initialBackgroundColor = a_2.i(initialBackgroundColor, 255);
            int backgroundAndOverlayColor =
                    d_2.H(topOverlayAlpha, initialBackgroundColor, overlayColor);
            // If there is a more prominent accent color, overlay it on top of the background and
            // overlay color
            if (topOverlayAlpha > 0.0f && accentColor != Color.TRANSPARENT) {
                // The accent layer is added only when some overlay alpha was applied and
                // accentColor is set. It uses the accent at alpha 5, combined with the previous
                // mix by a_2.g.
                backgroundAndOverlayColor =
                        a_2.g(
                                a_2.i(accentColor, /*alpha*/ ACCENT_ALPHA),
                                backgroundAndOverlayColor);
            }
            return a_2.i(backgroundAndOverlayColor, backgroundAlpha);
        }

        // When the helper is disabled or the background is not the surface color, the input is
        // returned untouched.
        return initialBackgroundColor;
    }
}
