/*
 * Animator listener for a snackbar's entry: when the animation starts it fades the content
 * layout's views in, and when it ends it calls the snackbar's d().
 */
package ui.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarShowAnimator extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar snackbar;

    public SnackbarShowAnimator(BaseTransientBottomBar baseTransientBottomBar) {
        this.snackbar = baseTransientBottomBar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.snackbar.d();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        BaseTransientBottomBar baseTransientBottomBar = this.snackbar;
        SnackbarContentCallback contentViewCallback = baseTransientBottomBar.j;
        final int totalDuration = baseTransientBottomBar.c;
        final int fadeDuration = baseTransientBottomBar.a;
        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) contentViewCallback;
        snackbarContentLayout.a.setAlpha(0.0f);
        // The fade is delayed by the snackbar's c minus a so it ends together with the whole
        // animation; with c of 250 and a of 180 it waits 70 ms and then runs until 250 ms. c must
        // not be smaller than a, since ViewPropertyAnimator rejects a negative start delay.
        snackbarContentLayout.a.animate().alpha(1.0f).setDuration((long) fadeDuration).setInterpolator(snackbarContentLayout.d).setStartDelay((long) (totalDuration - fadeDuration)).start();
        if (snackbarContentLayout.c.getVisibility() == 0) {
            snackbarContentLayout.c.setAlpha(0.0f);
            snackbarContentLayout.c.animate().alpha(1.0f).setDuration((long) fadeDuration).setInterpolator(snackbarContentLayout.d).setStartDelay((long) (totalDuration - fadeDuration)).start();
        }
    }
}
