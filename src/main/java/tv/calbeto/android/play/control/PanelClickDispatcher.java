/*
 * A click listener that stores a controller, a RelativeLayout, a ViewGroup and a fixed code. Each
 * click passes all four values and the clicked view to one static VideoControllerView handler. The
 * layout always comes before the container, matching the constructor's argument order.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

// Routes a click to the controller handler selected by action.
public final class PanelClickDispatcher implements View.OnClickListener {
    public final int action;

    public final VideoControllerView controller;
    public final ViewGroup container;
    public final RelativeLayout layout;

    public PanelClickDispatcher(VideoControllerView controller, RelativeLayout layout, ViewGroup container, int action) {
        this.action = action;
        this.controller = controller;
        this.layout = layout;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 breaks out of the switch to invokeShowSuccessfulDownloadOverlayB. Code 1 calls
        // onRackOverlayClick and code 2 calls invokeShowDownloadOverlay. Any other value, for
        // example 3, calls onReactOverlayClick.
        switch (this.action) {
            default:
                VideoControllerView.onReactOverlayClick(this.controller, this.layout, this.container, view);
                return;

            case 2:
                VideoControllerView.invokeShowDownloadOverlay(this.controller, this.layout, this.container, view);
                return;

            case 1:
                VideoControllerView.onRackOverlayClick(this.controller, this.layout, this.container, view);
                return;

            case 0:
                break;
        }
        VideoControllerView.invokeShowSuccessfulDownloadOverlayB(this.controller, this.layout, this.container, view);
    }
}
