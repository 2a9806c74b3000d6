/*
 * Insets a wrapped drawable by the given left, top, right and bottom amounts. The overrides below
 * keep it from contributing a size or padding to the view that holds it.
 */
package app.ui.card;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public final class CardInsetDrawable extends InsetDrawable {

    public CardInsetDrawable(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom) {
        super(drawable, insetLeft, insetTop, insetRight, insetBottom);
    }

    // Reports no minimum size.
    @Override
    public final int getMinimumWidth() {
        return -1;
    }

    @Override
    public final int getMinimumHeight() {
        return -1;
    }

    // Reports no padding.
    @Override
    public final boolean getPadding(Rect padding) {
        return false;
    }
}
