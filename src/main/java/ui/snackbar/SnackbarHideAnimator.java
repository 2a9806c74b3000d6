/*
 * Animator listener for a snackbar's exit: when the animation starts it fades the content layout's
 * views out, and when it ends it calls the snackbar's c().
 */
package ui.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarHideAnimator extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar snackbar;

    public SnackbarHideAnimator(BaseTransientBottomBar baseTransientBottomBar, int kind) {
        this.snackbar = baseTransientBottomBar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.snackbar.c();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        BaseTransientBottomBar baseTransientBottomBar = this.snackbar;
        SnackbarContentCallback contentViewCallback = baseTransientBottomBar.j;
        // The snackbar's b is used as the fade length in milliseconds; the start delay of 0 makes
        // the fade begin together with the exit animation.
        final int fadeDuration = baseTransientBottomBar.b;
        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) contentViewCallback;
        snackbarContentLayout.a.setAlpha(1.0f);
        snackbarContentLayout.a.animate().alpha(0.0f).setDuration((long) fadeDuration).setInterpolator(snackbarContentLayout.d).setStartDelay(0).start();
        // Visibility 0 is View.VISIBLE, so view c is faded only while shown and a hidden one is
        // left untouched.
        if (snackbarContentLayout.c.getVisibility() == 0) {
            snackbarContentLayout.c.setAlpha(1.0f);
            snackbarContentLayout.c.animate().alpha(0.0f).setDuration((long) fadeDuration).setInterpolator(snackbarContentLayout.d).setStartDelay(0).start();
        }
    }
}
