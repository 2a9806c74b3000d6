/*
 * Adapts two callback interfaces onto one NexxTVControllerView: a layout click goes to its static
 * invokeInfoButtonEnabled, and a hide/show event passes its flag to
 * invokeInitControllerViewShowing.
 */
package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.NexxLayout;

public final class NexxTVControllerCallbacks implements NexxLayout.OnClickListener, OnHideShowTvUICallback {
    public final NexxTVControllerView controller;

    public NexxTVControllerCallbacks(NexxTVControllerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick() {
        NexxTVControllerView.invokeInfoButtonEnabled(this.controller);
    }

    @Override
    public final void execute(boolean z) {
        NexxTVControllerView.invokeInitControllerViewShowing(this.controller, z);
    }
}
