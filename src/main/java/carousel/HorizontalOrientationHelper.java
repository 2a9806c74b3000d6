/*
 * Horizontal OrientationHelper that maps carousel geometry onto the x axis of the given
 * CarouselLayoutManager and passes orientation 0 to the base. Overlap and clipping work on left
 * and right edges. layoutChild places a child between the given left and right edges, spanning
 * from the top padding to the height minus the bottom padding. offsetChild shifts a view sideways.
 */
package carousel;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class HorizontalOrientationHelper extends OrientationHelper {
    public final CarouselLayoutManager layoutManager;

    public HorizontalOrientationHelper(CarouselLayoutManager layoutManager) {
        super(0);
        this.layoutManager = layoutManager;
    }

    @Override
    public final void adjustForOverlap(RectF child, RectF left, RectF right) {
        // When left straddles right's left edge, move the left edges of both child and left
        // rightward by the overlap.
        if (left.left < right.left && left.right > right.left) {
            float overlap = right.left - left.left;
            child.left += overlap;
            left.left += overlap;
        }
        // When left straddles right's right edge, pull both right edges in by the overlap, never
        // past their own left edge.
        if (left.right > right.right && left.left < right.right) {
            float overlap = left.right - right.right;
            child.right = Math.max(child.right - overlap, child.left);
            left.right = Math.max(left.right - overlap, left.left);
        }
    }

    @Override
    public final float getTotalMargin(RecyclerView.LayoutParams layoutParams) {
        return layoutParams.rightMargin + layoutParams.leftMargin;
    }

    @Override
    public final RectF createBounds(float viewportStart, float viewportEnd, float viewportMask, float viewportCenter) {
        // The rectangle is built as left viewportCenter, top 0, right viewportEnd -
        // viewportCenter, bottom viewportStart.
        return new RectF(viewportCenter, 0.0f, viewportEnd - viewportCenter, viewportStart);
    }

    @Override
    public final int getEndAfterPadding() {
        return this.layoutManager.getHeight() - this.layoutManager.getPaddingBottom();
    }

    @Override
    public final int getEnd() {
        // Returns 0 when l() is true, otherwise the width; getStartOffset returns the opposite
        // pair.
        return this.layoutManager.l() ? 0 : this.layoutManager.getWidth();
    }

    @Override
    public final int getStartAfterPadding() {
        return 0;
    }

    @Override
    public final int getTotalSpace() {
        return this.layoutManager.getWidth();
    }

    @Override
    public final int getStartOffset() {
        return this.layoutManager.l() ? this.layoutManager.getWidth() : 0;
    }

    @Override
    public final int getEndOffset() {
        return this.layoutManager.getPaddingTop();
    }

    @Override
    public final void layoutChild(View child, int layoutDirection, int childCount) {
        // The int arguments go to layoutDecoratedWithMargins as the left and right edges, while
        // top and bottom come from the padding.
        this.layoutManager.layoutDecoratedWithMargins(child, layoutDirection, this.layoutManager.getPaddingTop(), childCount, getEndAfterPadding());
    }

    @Override
    public final void clipOutOfBounds(RectF child, RectF left, RectF right) {
        // When left ends at or before right starts, the child's right edge moves to its floor
        // minus one, so 10.7 becomes 9; the next check does the mirror on the left edge with ceil
        // plus one.
        if (left.right <= right.left) {
            child.right = ((float) Math.floor(child.right)) - 1.0f;
        }
        if (left.left >= right.right) {
            child.left = ((float) Math.ceil(child.left)) + 1.0f;
        }
    }

    @Override
    public final void offsetChild(float viewStart, float boxStart, Rect child, View right) {
        // Example: boxStart 100, child.left 20 and viewStart 30 shift the view by 50; any fraction
        // is truncated toward zero.
        right.offsetLeftAndRight((int) (boxStart - (child.left + viewStart)));
    }
}
