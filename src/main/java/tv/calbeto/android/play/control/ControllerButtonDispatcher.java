/*
 * A click listener that keeps one controller and an integer code, both fixed at construction. Each
 * click calls exactly one static VideoControllerView handler, passing the controller and the
 * clicked view, so a given instance always reaches the same handler.
 */
package tv.calbeto.android.play.control;

import android.view.View;

// Routes a click to the controller handler selected by action.
public final class ControllerButtonDispatcher implements View.OnClickListener {
    /**
     * Codes 0 to 5 each select their own handler. Any other value, for example 6 or -1, goes to
     * the default branch and calls onSeekBackClick.
     */
    public final int action;

    public final VideoControllerView controller;

    public ControllerButtonDispatcher(VideoControllerView controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // Case 0 is the only case that breaks out of the switch rather than returning, so code 0
        // reaches the onScenesButtonClick call that follows it.
        switch (this.action) {
            default:
                VideoControllerView.onSeekBackClick(this.controller, view);
                return;
            case 5:
                VideoControllerView.onControllerSetupClick(this.controller, view);
                return;
            case 4:
                VideoControllerView.invokeButtonSeekForwardClick(this.controller, view);
                return;
            case 3:
                VideoControllerView.invokeButtonRateOverlay(this.controller, view);
                return;
            case 2:
                VideoControllerView.invokeButtonPreviousMediaClick(this.controller, view);
                return;
            case 1:
                VideoControllerView.onNextMediaButtonClick(this.controller, view);
                return;
            case 0:
                break;
        }
        VideoControllerView.onScenesButtonClick(this.controller, view);
    }
}
