/*
 * View insets listener that hands each view and its insets to NexxPLAY.applyWindowInsets and
 * returns the insets that call produces.
 */
package tv.calbeto.android.play;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsForwarder implements View.OnApplyWindowInsetsListener {
    public WindowInsetsForwarder() {
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return NexxPLAY.applyWindowInsets(view, windowInsets);
    }
}
