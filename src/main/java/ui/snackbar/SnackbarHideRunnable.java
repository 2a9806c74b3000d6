/*
 * Runnable wrapper that calls the snackbar's c() when run, so the call can be posted or scheduled
 * like any task.
 */
package ui.snackbar;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class SnackbarHideRunnable implements Runnable {
    public final BaseTransientBottomBar snackbar;

    public SnackbarHideRunnable(BaseTransientBottomBar baseTransientBottomBar) {
        this.snackbar = baseTransientBottomBar;
    }

    @Override
    public final void run() {
        this.snackbar.c();
    }
}
