/*
 * Animator listener that ignores the start of an animation and calls the snackbar's c() once it
 * ends, without any content fade of its own.
 */
package ui.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class SnackbarHideEndListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar snackbar;

    public SnackbarHideEndListener(BaseTransientBottomBar baseTransientBottomBar, int kind) {
        this.snackbar = baseTransientBottomBar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.snackbar.c();
    }
}
