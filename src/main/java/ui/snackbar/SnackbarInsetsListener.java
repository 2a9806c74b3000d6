/*
 * Copies the bottom, left and right window insets into the snackbar's m, n and o, then calls its
 * f(); the top inset is not used.
 */
package ui.snackbar;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import viewcompat.InsetsListener;
import viewcompat.WindowInsetsWrapper;

public final class SnackbarInsetsListener implements InsetsListener {
    public final BaseTransientBottomBar snackbar;

    public SnackbarInsetsListener(BaseTransientBottomBar baseTransientBottomBar) {
        this.snackbar = baseTransientBottomBar;
    }

    @Override
    public final WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper windowInsets) {
        this.snackbar.m = windowInsets.getBottomInset();
        this.snackbar.n = windowInsets.getLeftInset();
        this.snackbar.o = windowInsets.getRightInset();
        this.snackbar.f();
        // The insets are returned as received rather than consumed, so dispatch goes on with them
        // unchanged.
        return windowInsets;
    }
}
