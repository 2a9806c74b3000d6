/*
 * Static helpers for Android drawables and outlines: stacking one drawable centered over another
 * at a computed size, tinting a drawable through DrawableCompat, adding the checked state to a
 * state set, and setting an outline path by API level. The methods share no state and can be
 * called in any order.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;

import androidx.annotation.Nullable;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Arrays;

public final class DrawableUtils {
    /**
     * Stacks imageDrawable beneath backDrawable, returning the non-null one alone when either is
     * null. A size of -1 falls back to backDrawable's intrinsic size, then imageDrawable's. If the
     * size exceeds imageDrawable's intrinsic size on either axis, it is shrunk to fit that size at
     * the requested ratio: with an intrinsic 100x50, a request of 300x100 has ratio 3, at least 2,
     * giving 100x33, while 200x200 has ratio 1, under 2, giving 50x50.
     */
    public static Drawable layerWithSize(Drawable imageDrawable, Drawable backDrawable, int imageWidth, int imageHeight) {
        if (imageDrawable == null) {
            return backDrawable;
        }

        if (backDrawable == null) {
            return imageDrawable;
        }

        if (imageWidth == -1) {
            imageWidth = backDrawable.getIntrinsicWidth();
            if (imageWidth == -1) {
                imageWidth = imageDrawable.getIntrinsicWidth();
            }
        }

        if (imageHeight == -1) {
            imageHeight = backDrawable.getIntrinsicHeight();
            if (imageHeight == -1) {
                imageHeight = imageDrawable.getIntrinsicHeight();
            }
        }

        if (imageWidth > imageDrawable.getIntrinsicWidth() || imageHeight > imageDrawable.getIntrinsicHeight()) {
            float targetRatio = (float) imageWidth / (float) imageHeight;
            if (targetRatio >= (float) imageDrawable.getIntrinsicWidth() / (float) imageDrawable.getIntrinsicHeight()) {
                imageWidth = imageDrawable.getIntrinsicWidth();
                imageHeight = (int) (imageWidth / targetRatio);
            } else {
                imageHeight = imageDrawable.getIntrinsicHeight();
                imageWidth = (int) (targetRatio * imageHeight);
            }
        }

        // Layer 1 is backDrawable, so the computed size and centering apply to it, while
        // imageDrawable at layer 0 keeps the layer's full bounds.
        LayerDrawable layer = new LayerDrawable(new Drawable[] {imageDrawable, backDrawable});
        layer.setLayerSize(1, imageWidth, imageHeight);
        layer.setLayerGravity(1, Gravity.CENTER);

        return layer;
    }

    public static Drawable tintDrawable(Drawable drawable, @Nullable ColorStateList color, @Nullable PorterDuff.Mode tintMode) {
        if (drawable != null) {
            if (color != null) {
                // Wrapping and mutating gives a drawable whose tint is not shared with other
                // drawables from the same resource; a null color returns the input unwrapped and
                // untinted.
                drawable = DrawableCompat.wrap(drawable).mutate();
                DrawableCompat.setTintList(drawable, color);
                if (tintMode != null) {
                    DrawableCompat.setTintMode(drawable, tintMode);
                }
            }

            return drawable;
        } else {
            return null;
        }
    }

    /**
     * Returns the same array if state_checked comes before any zero; otherwise a copy with the
     * first zero replaced, as {a, 0, 0} becoming {a, checked, 0}, or, with no zero, {a, b}
     * extended to {a, b, checked}.
     */
    public static int[] withCheckedState(int[] stateSet) {
        for (int i = 0; i < stateSet.length; ++i) {
            int state = stateSet[i];
            if (state == android.R.attr.state_checked) {
                return stateSet;
            }

            if (state == 0) {
                int[] copyWithState = stateSet.clone();
                copyWithState[i] = android.R.attr.state_checked;
                return copyWithState;
            }
        }

        int[] newStateSet = Arrays.copyOf(stateSet, stateSet.length + 1);
        newStateSet[stateSet.length] = android.R.attr.state_checked;
        return newStateSet;
    }

    /**
     * Sets the outline path: {@link Outline#setPath(Path)} on API 30+, a convex path on API 29
     * (ignoring paths it rejects), and below that only when the path is convex.
     */
    public static void setOutlinePath(Outline outline, Path path) {
        if (Build.VERSION.SDK_INT >= 30) {
            outline.setPath(path);
        } else if (Build.VERSION.SDK_INT >= 29) {
            try {
                outline.setConvexPath(path);
            } catch (IllegalArgumentException ignored) {
                // Suppress exception, just ignore the call.
            }
        } else {
            if (path.isConvex()) {
                outline.setConvexPath(path);
            }
        }
    }
}
