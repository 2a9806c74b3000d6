/*
 * Animator listener that removes its view from layout when an animation finishes and does nothing
 * on start or repeat.
 */
package app.main;

import android.animation.Animator;
import android.view.View;

public final class HideOnEndListener implements Animator.AnimatorListener {
    public final View view;

    public HideOnEndListener(View view) {
        this.view = view;
    }

    /**
     * Left empty because a cancelled Animator still calls onAnimationEnd afterwards, so the view
     * is hidden on cancel too.
     */
    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // 8 is View.GONE, so the view stops taking space as well as drawing and must be made
        // visible again before reuse.
        view.setVisibility(8);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
