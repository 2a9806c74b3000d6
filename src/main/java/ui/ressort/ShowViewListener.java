/*
 * Animator listener that makes its target VISIBLE as the animation starts, so a hidden or GONE
 * view is drawn from the first frame of the show animation, which starts it at zero scale and
 * alpha.
 */
package ui.ressort;

import android.animation.Animator;
import android.view.View;

public final class ShowViewListener implements Animator.AnimatorListener {

    public final View target;

    public ShowViewListener(View target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        target.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
