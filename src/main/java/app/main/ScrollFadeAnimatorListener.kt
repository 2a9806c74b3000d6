/*
 * When a fade animation ends, the behaviour's stored animator is cleared. The target's children
 * are shown if threshold is at least 0.5 and hidden otherwise, so 0.5 shows them and 0.49 hides
 * them.
 */
package app.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.fenrevia.noz_shz.presentation.page.main.ScrollFadeBehaviour

class ScrollFadeAnimatorListener(
    private val behaviour: ScrollFadeBehaviour<*>,
    private val threshold: Float,
    private val target: View
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        behaviour.fadeAnimator = null
        ScrollFadeBehaviour.setChildrenVisible(target, !(threshold < 0.5f))
    }
}
