/*
 * Handles a tap on one tab of a PagerSlidingTabStrip, with the tab's index fixed when the listener
 * is built. A repeat tap on the tab that is already current first acts on the fragment that tab
 * shows. After that, the strip's tabListener, if any, is told of the tap, and the strip's
 * viewPager moves to the tapped position.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ressort.RessortFragment;
import app.resort.ResortPagerFragment;
import webview.SwipeWebFragment;
import webview.WebviewFragment;

public final class PagerTabClickListener implements View.OnClickListener {

    public final PagerSlidingTabStrip tabStrip;
    /**
     * Compared with tabStrip.currentPosition to detect a repeat tap, and passed on to the
     * tabListener and the viewPager.
     */
    public final int position;

    public PagerTabClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int position) {
        this.tabStrip = pagerSlidingTabStrip;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // A repeat tap on the current tab scrolls a ressort list to the top or reloads a web page.
        // The cast requires tabListener to be a ResortPagerFragment.
        if (tabStrip.tabListener != null && tabStrip.currentPosition == position) {
            Fragment currentFragment = ((ResortPagerFragment) tabStrip.tabListener).adapter.currentFragment;

            if (currentFragment instanceof RessortFragment) {
                String title = ((RessortFragment) currentFragment).ressortTitle;
                Handler handler = new Handler(Looper.getMainLooper());
                // Posting to the main looper runs the scroll on a later pass of the main thread's
                // message loop, not inside this click callback.
                handler.post(() -> ((RessortFragment) currentFragment).recyclerView.smoothScrollToPosition(0));
            } else if (currentFragment instanceof SwipeWebFragment) {
                ((SwipeWebFragment) currentFragment).refresh();
            } else if (currentFragment instanceof WebviewFragment) {
                ((WebviewFragment) currentFragment).refresh();
            }
        }

        // Runs after the repeat-tap handling and on every tap, whether or not the tab was already
        // current.
        if (tabStrip.tabListener != null) {
            tabStrip.tabListener.onTabClick(position);
        }
        tabStrip.viewPager.setCurrentItem(position);
    }
}
