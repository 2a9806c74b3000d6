/*
 * Watches raw touch coordinates and, on each move, stores in the SwipeBackLayout how far the
 * finger moved on each axis since the previous event. It then turns the layout's pull-to-back on
 * or off, depending on which axis moved more for the layout's swipe edge. onTouch always returns
 * false, so the view still gets every event.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.view.MotionEvent;
import android.view.View;

public final class SwipeBackTouchListener implements View.OnTouchListener {

    public final SwipeBackLayout swipeBackLayout;

    public SwipeBackTouchListener(SwipeBackLayout swipeBackLayout) {
        this.swipeBackLayout = swipeBackLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean allowPullToBack = false;
        // DOWN seeds the stored coordinates, so the first MOVE measures its deltas from the
        // touch-down point; UP and CANCEL change nothing and leave pull-to-back as last set.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            swipeBackLayout.lastRawY = event.getRawY();
            swipeBackLayout.rawX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            swipeBackLayout.rawY = event.getRawY();
            // Example: previous Y 100, new Y 130 and X moved 5 give deltaY 30 and deltaX 5, which
            // enables pull-to-back for ordinals 1 and 3 and disables it for 0 and 2.
            swipeBackLayout.deltaY = Math.abs(swipeBackLayout.rawY - swipeBackLayout.lastRawY);
            swipeBackLayout.lastRawY = swipeBackLayout.rawY;
            swipeBackLayout.deltaX = Math.abs(event.getRawX() - swipeBackLayout.rawX);
            swipeBackLayout.rawX = event.getRawX();
            // Edges 1 and 3 pull back on vertical drags, edges 0 and 2 on horizontal ones
            switch (swipeBackLayout.swipeEdge.ordinal()) {
                case 0:
                    // The comparisons are strict, so equal deltas disable pull-to-back for every
                    // edge.
                    allowPullToBack = (swipeBackLayout.deltaY < swipeBackLayout.deltaX);
                    swipeBackLayout.setEnablePullToBack(allowPullToBack);
                    break;
                case 1:
                    allowPullToBack = (swipeBackLayout.deltaY > swipeBackLayout.deltaX);
                    swipeBackLayout.setEnablePullToBack(allowPullToBack);
                    break;
                case 2:
                    allowPullToBack = (swipeBackLayout.deltaY < swipeBackLayout.deltaX);
                    swipeBackLayout.setEnablePullToBack(allowPullToBack);
                    break;
                case 3:
                    allowPullToBack = (swipeBackLayout.deltaY > swipeBackLayout.deltaX);
                    swipeBackLayout.setEnablePullToBack(allowPullToBack);
                    break;
                // Any other ordinal leaves the pull-to-back setting untouched.
                default:
            }
        }
        return false;
    }
}
