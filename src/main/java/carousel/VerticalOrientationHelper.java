/*
 * Vertical OrientationHelper that maps carousel geometry onto the y axis of the given
 * CarouselLayoutManager and passes orientation 1 to the base. Overlap and clipping work on top and
 * bottom edges. layoutChild places a child between the given top and bottom edges, spanning from
 * the left padding to the width minus the right padding. offsetChild shifts a view up or down.
 * Unlike the horizontal helper, both end values are the plain height and both offsets are 0.
 */
package carousel;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class VerticalOrientationHelper extends OrientationHelper {
    public final CarouselLayoutManager layoutManager;

    public VerticalOrientationHelper(CarouselLayoutManager layoutManager) {
        super(1);
        this.layoutManager = layoutManager;
    }

    @Override
    public final void adjustForOverlap(RectF child, RectF left, RectF right) {
        // When left straddles right's top edge, push the tops of child and left down by the
        // overlap.
        if (left.top < right.top && left.bottom > right.top) {
            float overlap = right.top - left.top;
            child.top += overlap;
            left.top += overlap;
        }
        // When left straddles right's bottom edge, pull both bottom edges up by the overlap, never
        // above their own top.
        if (left.bottom > right.bottom && left.top < right.bottom) {
            float overlap = left.bottom - right.bottom;
            child.bottom = Math.max(child.bottom - overlap, child.top);
            left.bottom = Math.max(left.bottom - overlap, left.top);
        }
    }

    @Override
    public final float getTotalMargin(RecyclerView.LayoutParams layoutParams) {
        return layoutParams.topMargin + layoutParams.bottomMargin;
    }

    @Override
    public final RectF createBounds(float viewportStart, float viewportEnd, float viewportMask, float viewportCenter) {
        // The rectangle is built as left 0, top viewportMask, right viewportEnd, bottom
        // viewportStart - viewportMask.
        return new RectF(0.0f, viewportMask, viewportEnd, viewportStart - viewportMask);
    }

    @Override
    public final int getEndAfterPadding() {
        return this.layoutManager.getHeight();
    }

    @Override
    public final int getEnd() {
        return this.layoutManager.getHeight();
    }

    @Override
    public final int getStartAfterPadding() {
        return this.layoutManager.getPaddingLeft();
    }

    @Override
    public final int getTotalSpace() {
        // Width minus the right padding; layoutChild also uses this value as the child's right
        // edge.
        return this.layoutManager.getWidth() - this.layoutManager.getPaddingRight();
    }

    @Override
    public final int getStartOffset() {
        return 0;
    }

    @Override
    public final int getEndOffset() {
        return 0;
    }

    @Override
    public final void layoutChild(View child, int layoutDirection, int childCount) {
        // Arguments map to layoutDecoratedWithMargins as left, top, right, bottom, so
        // layoutDirection and childCount become the top and bottom edges.
        this.layoutManager.layoutDecoratedWithMargins(child, this.layoutManager.getPaddingLeft(), layoutDirection, getTotalSpace(), childCount);
    }

    @Override
    public final void clipOutOfBounds(RectF child, RectF left, RectF right) {
        // When left ends at or above right's top, the child's bottom moves to its floor minus one,
        // so 20.4 becomes 19; the next check moves the top to ceil plus one.
        if (left.bottom <= right.top) {
            child.bottom = ((float) Math.floor(child.bottom)) - 1.0f;
        }
        if (left.top >= right.bottom) {
            child.top = ((float) Math.ceil(child.top)) + 1.0f;
        }
    }

    @Override
    public final void offsetChild(float viewStart, float boxStart, Rect child, View right) {
        // Example: boxStart 80, child.top 10 and viewStart 25 move the view down by 45, truncated
        // to an int.
        right.offsetTopAndBottom((int) (boxStart - (child.top + viewStart)));
    }
}
