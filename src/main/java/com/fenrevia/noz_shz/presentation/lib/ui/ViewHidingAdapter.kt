/*
 * An animator listener that sets a view GONE when the animation ends; toggleFabMenu and the base
 * button use it to hide the background overlay after its fade-out.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

class ViewHidingAdapter(private val view: ViewGroup) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }

}
