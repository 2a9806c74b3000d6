/*
 * A click listener that keeps a controller and a code fixed at construction. Each click calls one
 * static VideoControllerView handler with the controller and the clicked view.
 */
package tv.calbeto.android.play.control;

import android.view.View;

// Routes a click to the controller handler selected by action.
public final class ControllerPlaybackClickDispatcher implements View.OnClickListener {
    public final int action;

    public final VideoControllerView controller;

    public ControllerPlaybackClickDispatcher(VideoControllerView controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 breaks out of the switch to invokeButtonReactOverlay. Code 1 calls
        // onNextMediaClick and code 2 calls onPreviousMediaButtonClick. Any other value, for
        // example 3, calls invokeInitControllerClick.
        switch (this.action) {
            default:
                VideoControllerView.invokeInitControllerClick(this.controller, view);
                return;
            case 2:
                VideoControllerView.onPreviousMediaButtonClick(this.controller, view);
                return;
            case 1:
                VideoControllerView.onNextMediaClick(this.controller, view);
                return;
            case 0:
                break;
        }
        VideoControllerView.invokeButtonReactOverlay(this.controller, view);
    }
}
