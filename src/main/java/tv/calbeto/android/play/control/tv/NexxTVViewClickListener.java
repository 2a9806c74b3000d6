/*
 * Forwards a layout click to NexxTVView.invokeLayoutClick, and a seek bar focus change with its
 * flag to NexxTVView.invokeSeekBarFocusChanged, both on the view given at construction.
 */
package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.NexxLayout;

public final class NexxTVViewClickListener implements NexxTVSeekBar.OnFocusChangeCallback, NexxLayout.OnClickListener {
    public final NexxTVView view;

    public NexxTVViewClickListener(NexxTVView view) {
        this.view = view;
    }

    @Override
    public final void onClick() {
        NexxTVView.invokeLayoutClick(this.view);
    }

    @Override
    public final void onChanged(boolean z) {
        NexxTVView.invokeSeekBarFocusChanged(this.view, z);
    }
}
