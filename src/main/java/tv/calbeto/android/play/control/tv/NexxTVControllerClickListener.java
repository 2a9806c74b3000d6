/*
 * Forwards a layout click to one of two static handlers on NexxTVControllerView. The handler is
 * chosen by the action number fixed at construction, so one class can serve two different buttons.
 */
package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.NexxLayout;

public final class NexxTVControllerClickListener implements NexxLayout.OnClickListener {
    /**
     * Only 0 is tested, so any other value, e.g. 1 or -5, reaches invokeSecondaryClick.
     */
    public final int actionId;
    public final NexxTVControllerView controller;

    public NexxTVControllerClickListener(NexxTVControllerView controller, int i) {
        this.actionId = i;
        this.controller = controller;
    }

    @Override
    public final void onClick() {
        // Action 0 selects the primary click handler, any other value the secondary one
        switch (this.actionId) {
            case 0:
                NexxTVControllerView.invokePrimaryClick(this.controller);
                return;
            default:
                NexxTVControllerView.invokeSecondaryClick(this.controller);
                return;
        }
    }
}
