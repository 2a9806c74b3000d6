/*
 * Lets the single child of a frame layout be dragged away from one chosen edge with a
 * ViewDragHelper, and closes the hosting activity when the child is released far enough. Touches
 * are taken only while pulling back is enabled and the optional scroll child cannot scroll further
 * towards the edge. The drag callback keeps movement on the edge's axis and direction and reports
 * progress. On release it settles the child fully out or back to zero. A settle that ends fully
 * out looks up the enclosing Activity through the context wrappers and finishes it or sends back.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Swipe to go back: the single child can be dragged away from the drag edge (the article pager
 * uses TOP, so it is pulled down). Released beyond a quarter of the size, it slides out and the
 * screen closes (the activity finishes, or with shouldEndActivity false the host's back handling
 * runs); otherwise it slides back. The listener learns the drag progress from 0 to 1.
 */
public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public interface OnSwipeBackListener {
        void onSwipeProgress(float progress);
    }

    /**
     * Share of the height or width that a release must pass to slide out: in a 2000 px tall
     * layout, more than 500 px.
     */
    private static final float FINISH_FRACTION = 0.25f;

    /**
     * With the default TOP, the child moves downwards and its top ranges from 0 to the layout
     * height.
     */
    public DragEdge swipeEdge = DragEdge.TOP;
    /** The dragged view; null makes the next drag use the first child again. */
    public View targetView;
    /** A scrolling child that must be scrolled to its start before the layout may be dragged. */
    public View scrollChild;
    // Touch positions kept by SwipeBackTouchListener to decide whether a drag may pull back.
    public float rawX;
    public float rawY;
    public float lastRawY;
    public float deltaX;
    public float deltaY;

    private final ViewDragHelper dragHelper;
    private boolean enablePullToBack = true;
    private boolean shouldEndActivity = true;
    private OnSwipeBackListener listener;
    /**
     * How far the child sits from its resting position along the drag axis, in px and never
     * negative; read on release and when the drag becomes idle.
     */
    private int dragOffset;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A sensitivity of 1.0 keeps the helper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.swipeEdge = dragEdge;
    }

    public void setEnablePullToBack(boolean enable) {
        this.enablePullToBack = enable;
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.listener = listener;
    }

    public void setShouldEndActivity(boolean shouldEndActivity) {
        this.shouldEndActivity = shouldEndActivity;
    }

    /**
     * The first child is looked up on first use and cached; a later change of children is only
     * seen after targetView is set back to null.
     */
    private View target() {
        if (targetView == null && getChildCount() > 0) {
            targetView = getChildAt(0);
        }
        return targetView;
    }

    private boolean isVertical() {
        return swipeEdge == DragEdge.TOP || swipeEdge == DragEdge.BOTTOM;
    }

    /**
     * Size along the edge's axis, which is 0 before layout; the progress, finish and close checks
     * all require range() > 0, so nothing divides by zero.
     */
    private int range() {
        return isVertical() ? getHeight() : getWidth();
    }

    /** True while the scroll child can still scroll towards the drag edge. */
    private boolean childCanScroll() {
        if (scrollChild == null) {
            return false;
        }
        // A negative direction means towards the top or left. With TOP, a list not yet scrolled to
        // its top keeps the touch, so it scrolls instead of the page being pulled.
        switch (swipeEdge) {
            case TOP:
                return scrollChild.canScrollVertically(-1);
            case BOTTOM:
                return scrollChild.canScrollVertically(1);
            case LEFT:
                return scrollChild.canScrollHorizontally(-1);
            default:
                return scrollChild.canScrollHorizontally(1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablePullToBack || childCanScroll()) {
            // Cancelling drops any half-started drag, so the next intercept starts from a clean
            // state.
            dragHelper.cancel();
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With pulling disabled the frame layout's own handling runs; otherwise every event is
        // consumed, so the helper sees the whole gesture.
        if (!enablePullToBack) {
            return super.onTouchEvent(event);
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Moves the settle animation started in onViewReleased on by one step per frame until the
        // helper reports it finished.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void close() {
        Context context = getContext();
        // A view's context may be a wrapper around the Activity; it is unwrapped until the
        // Activity is reached, and when none is found nothing happens.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (shouldEndActivity) {
                activity.finish();
            } else {
                activity.onBackPressed();
            }
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the target child can be captured, and only while pulling back is enabled.
            return child == target() && enablePullToBack;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A non-zero range only on the edge's axis lets the helper capture drags in that
            // direction alone.
            return isVertical() ? range() : 0;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return isVertical() ? 0 : range();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if (swipeEdge == DragEdge.TOP) {
                // For TOP the top is kept between 0 and the height, so the child only moves down
                // and no further than fully out; e.g. -30 becomes 0 and 1500 in a 1200 px layout
                // becomes 1200.
                return Math.min(Math.max(top, 0), getHeight());
            }
            if (swipeEdge == DragEdge.BOTTOM) {
                return Math.max(Math.min(top, 0), -getHeight());
            }
            return 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (swipeEdge == DragEdge.LEFT) {
                return Math.min(Math.max(left, 0), getWidth());
            }
            if (swipeEdge == DragEdge.RIGHT) {
                return Math.max(Math.min(left, 0), -getWidth());
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Example: 300 px down in a 1200 px layout reports progress 0.25; the value is capped
            // at 1.
            dragOffset = Math.abs(isVertical() ? top : left);
            if (listener != null && range() > 0) {
                listener.onSwipeProgress(Math.min(1f, (float) dragOffset / range()));
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Example with height 1200: an offset of 301 is over 300 and slides out to 1200, while
            // exactly 300 slides back to 0. The release velocity plays no part.
            boolean finish = range() > 0 && dragOffset > range() * FINISH_FRACTION;
            int finalLeft = 0;
            int finalTop = 0;
            if (finish) {
                switch (swipeEdge) {
                    case TOP:
                        finalTop = getHeight();
                        break;
                    case BOTTOM:
                        finalTop = -getHeight();
                        break;
                    case LEFT:
                        finalLeft = getWidth();
                        break;
                    default:
                        finalLeft = -getWidth();
                        break;
                }
            }
            // True while the child still has to move; computeScroll continues the movement frame
            // by frame.
            if (dragHelper.settleCapturedViewAt(finalLeft, finalTop)) {
                postInvalidateOnAnimation();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Only a settle that ended fully out, with the offset equal to the range, closes; a
            // child that slid back ends with offset 0.
            if (state == ViewDragHelper.STATE_IDLE && range() > 0 && dragOffset >= range()) {
                close();
            }
        }
    }
}
