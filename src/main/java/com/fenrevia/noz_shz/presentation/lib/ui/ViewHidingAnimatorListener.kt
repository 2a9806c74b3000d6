/*
 * A full Animator.AnimatorListener that acts only on end, setting the view GONE; animateMenu
 * attaches it to the collapse, so the menu disappears once it has shrunk and faded.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

import android.animation.Animator
import android.view.View
import android.view.ViewGroup

class ViewHidingAnimatorListener(private val view: ViewGroup) :
    Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

}
