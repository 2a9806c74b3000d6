/*
 * A click listener that stores a controller, a RelativeLayout, a ViewGroup and a fixed code. Each
 * click passes them, with the clicked view, to one of two static VideoControllerView handlers.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

// Routes a click to the controller handler selected by action.
public final class PanelClickRouter implements View.OnClickListener {
    public final int action;

    public final VideoControllerView controller;
    public final ViewGroup container;
    public final RelativeLayout layout;

    public PanelClickRouter(VideoControllerView controller, RelativeLayout layout, ViewGroup container, int action) {
        this.action = action;
        this.controller = controller;
        this.layout = layout;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        // The switch has only case 0, which breaks out to onRackEnabledClick. Every other code,
        // not just 1, calls invokeEnableAllowTrickPlay.
        switch (this.action) {
            default:
                VideoControllerView.invokeEnableAllowTrickPlay(this.controller, this.layout, this.container, view);
                return;

            case 0:
                break;
        }
        VideoControllerView.onRackEnabledClick(this.controller, this.layout, this.container, view);
    }
}
