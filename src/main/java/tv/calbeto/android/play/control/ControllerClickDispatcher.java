/*
 * A click listener that keeps a controller and a code fixed at construction. Each click calls one
 * static VideoControllerView handler with the controller and the clicked view.
 */
package tv.calbeto.android.play.control;

import android.view.View;

// Routes a click to the controller handler selected by action.
public final class ControllerClickDispatcher implements View.OnClickListener {
    /**
     * Codes 0 to 3 have their own handlers. Any other value, for example 4, calls
     * invokeSetupPodcastButton.
     */
    public final int action;

    public final VideoControllerView controller;

    public ControllerClickDispatcher(VideoControllerView controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 breaks out of the switch and falls through to onControllerViewClick below it.
        switch (this.action) {
            default:
                VideoControllerView.invokeSetupPodcastButton(this.controller, view);
                return;
            case 3:
                VideoControllerView.invokeInitControllerSecondClick(this.controller, view);
                return;
            case 2:
                VideoControllerView.invokeSetupStartScreenInfoButton(this.controller, view);
                return;
            case 1:
                VideoControllerView.invokeSetupInfoButton(this.controller, view);
                return;
            case 0:
                break;
        }
        VideoControllerView.onControllerViewClick(this.controller, view);
    }
}
