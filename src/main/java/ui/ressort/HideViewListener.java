/*
 * Animator listener that sets its target to GONE once an animation ends, so a view faded and
 * shrunk by RessortFragment's hide animation stops taking layout space and touches.
 */
package ui.ressort;

import android.animation.Animator;
import android.view.View;

public final class HideViewListener implements Animator.AnimatorListener {

    public final View target;

    public HideViewListener(View target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
