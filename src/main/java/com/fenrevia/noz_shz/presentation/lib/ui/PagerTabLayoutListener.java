/*
 * Runs after the tab strip's global layout and syncs the strip with its ViewPager. It copies the
 * pager's current item into the strip, clears the offset and scrolls the strip to that tab. It
 * marks only that tab child as selected, then unregisters itself so later layouts do not reset the
 * strip.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

public final class PagerTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PagerSlidingTabStrip tabStrip;

    public PagerTabLayoutListener(PagerSlidingTabStrip pagerSlidingTabStrip) {
        this.tabStrip = pagerSlidingTabStrip;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onGlobalLayout() {
        tabStrip.currentPosition = tabStrip.viewPager.getCurrentItem();
        tabStrip.positionOffset = 0;
        PagerSlidingTabStrip.scrollToChild(tabStrip, tabStrip.currentPosition, 0);

        int position = tabStrip.currentPosition;

        for (int i = 0; i < tabStrip.tabsContainer.getChildCount(); i++) {
            View child = tabStrip.tabsContainer.getChildAt(i);
            child.setSelected(position == i);
        }

        // Unregistering makes this a one-shot listener, so it runs for a single global layout
        // pass.
        tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
