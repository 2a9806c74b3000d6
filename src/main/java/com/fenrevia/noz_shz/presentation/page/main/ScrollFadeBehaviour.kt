/*
 * Fades a CoordinatorLayout child out when nested content scrolls down and back in when it scrolls
 * up, but only while QuickMenuViewModel.fabVisibleLive is true. scrollState remembers the last
 * direction, so only a change of direction starts a new fade. fadeAnimator holds the running fade
 * so it can be cancelled when the direction reverses. onStartNestedScroll accepts only vertical
 * nested scrolls, so only those reach onNestedPreScroll.
 */
package com.fenrevia.noz_shz.presentation.page.main

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator

import androidx.activity.ComponentActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider

import androidx.interpolator.view.animation.FastOutLinearInInterpolator

import app.main.ScrollFadeAnimatorListener

import app.main.viewmodel.QuickMenuViewModel

class ScrollFadeBehaviour<V : View> : CoordinatorLayout.Behavior<V> {
    /**
     * child.animate() returns the view's own animator, so cancelling this stops any fade still
     * running on the child.
     */
    var fadeAnimator: ViewPropertyAnimator? = null

    // Track the current scroll state: 1 = scrolled down, 2 = scrolled up
    var scrollState = 2

    constructor()

    /**
     * This constructor is the one used when the behaviour is declared in a layout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Positive dy means the content scrolls down; dy of 0 changes nothing.
        if (dy > 0) {
            if (scrollState != 1) {
                fadeAnimator?.let {
                    it.cancel()
                    // clearAnimation clears view Animation objects, separately from the property
                    // animator cancelled above.
                    child.clearAnimation()
                }

                scrollState = 1

                // Find the hosting activity
                var activity: ComponentActivity? = null
                var context: Context = child.context
                // Unwraps ContextWrapper layers until a ComponentActivity is found; if none is
                // found, the activity!! below throws a NullPointerException.
                while (context is ContextWrapper) {
                    if (context is ComponentActivity) {
                        activity = context
                        break
                    }
                    context = context.baseContext
                }

                val quickMenuViewModel = ViewModelProvider(activity!!)
                    .get(QuickMenuViewModel::class.java)
                // The direction is recorded even when the FAB is not visible, so the next reversal
                // is still detected after it appears.
                if (quickMenuViewModel.fabVisibleLive.value == true) {
                    val interpolator = FastOutLinearInInterpolator()

                    fadeAnimator = child.animate()
                        .alpha(0f)
                        .setInterpolator(interpolator)
                        .setDuration(500L)
                        .setListener(ScrollFadeAnimatorListener(this, 0f, child))
                }
            }
        } else if (dy < 0) {
            // User scrolled up
            if (scrollState != 2) {
                fadeAnimator?.let { animator ->
                    animator.cancel()
                    child.clearAnimation()
                }

                scrollState = 2

                // Find the hosting activity
                var activity: ComponentActivity? = null
                var context: Context = child.context
                while (context is ContextWrapper) {
                    if (context is ComponentActivity) {
                        activity = context
                        break
                    }
                    context = context.baseContext
                }

                val quickMenuViewModel = ViewModelProvider(activity!!).get(QuickMenuViewModel::class.java)
                if (quickMenuViewModel.fabVisibleLive.value == true) {
                    // Only the child's direct children are made visible before the fade-in starts.
                    setChildrenVisible(child, true)

                    val interpolator = AccelerateInterpolator()

                    // The fade-in lasts 800 ms, longer than the 500 ms fade-out.
                    fadeAnimator = child.animate()
                        .alpha(1f)
                        .setInterpolator(interpolator)
                        .setDuration(800L)
                        .setListener(ScrollFadeAnimatorListener(this, 1f, child))
                }
            }
        }

    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // This is an equality test, not a bit test, so a scroll reporting both axes is refused.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL
    }

    companion object {
        /**
         * Sets children visible/gone.
         *
         * @param child   The container to handle own children.
         * @param visible `true`, if children should be visible, `false` for gone.
         */
        fun setChildrenVisible(child: View, visible: Boolean) {
            // Views that are not ViewGroups are left unchanged, and only direct children are
            // affected, never deeper descendants.
            if (child is ViewGroup) {
                for (j in 0 until child.childCount) {
                    val grandChild = child.getChildAt(j)
                    if (visible) {
                        grandChild.visibility = View.VISIBLE
                    } else {
                        grandChild.visibility = View.GONE
                    }
                }
            }
        }
    }
}
