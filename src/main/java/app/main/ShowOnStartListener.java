/*
 * Animator listener that makes its view visible as soon as an animation starts, so the animation
 * is seen from its first frame; it does nothing on end, repeat or cancel.
 */
package app.main;

import android.animation.Animator;
import android.view.View;

public final class ShowOnStartListener implements Animator.AnimatorListener {
    public final View view;

    public ShowOnStartListener(View view) {
        this.view = view;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        // 0 is View.VISIBLE, which also undoes a GONE state and restores the view's place in
        // layout.
        view.setVisibility(0);
    }
}
