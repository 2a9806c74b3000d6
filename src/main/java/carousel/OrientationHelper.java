/*
 * Abstract strategy that hides whether the carousel runs along x or y. Each subclass maps bounds
 * creation, overlap adjustment, clipping, child layout and offsetting, extent and offset values,
 * and margin totals onto one axis of its layout manager.
 */
package carousel;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper {
    /**
     * Set once at construction: 0 for the horizontal helper, 1 for the vertical one.
     */
    public final int orientation;

    public OrientationHelper(int orientation) {
        this.orientation = orientation;
    }

    public abstract RectF createBounds(float start, float end, float mask, float center);

    public abstract void adjustForOverlap(RectF itemBounds, RectF itemBoundsMask, RectF containerBoundsMask);

    public abstract void clipOutOfBounds(RectF itemBounds, RectF itemBoundsMask, RectF containerBoundsMask);

    public abstract void layoutChild(View item, int start, int end);

    public abstract void offsetChild(float maskStart, float parentCenter, Rect child, View view);

    public abstract int getEndAfterPadding();

    public abstract int getEnd();

    public abstract int getEndOffset();

    public abstract int getStartAfterPadding();

    public abstract int getStartOffset();

    public abstract float getTotalMargin(RecyclerView.LayoutParams layoutParams);

    public abstract int getTotalSpace();
}
