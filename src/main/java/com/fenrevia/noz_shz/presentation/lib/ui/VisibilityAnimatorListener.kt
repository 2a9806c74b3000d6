/*
 * Animator listener that makes the given view group visible when an animation starts, and leaves
 * visibility unchanged on end, cancel and repeat.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

import android.animation.Animator
import android.view.View
import android.view.ViewGroup

internal class VisibilityAnimatorListener(viewGroup: ViewGroup):Animator.AnimatorListener{
    val view:View
    init {
        view=viewGroup
    }
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
