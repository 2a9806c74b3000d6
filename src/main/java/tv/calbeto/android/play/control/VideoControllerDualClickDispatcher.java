/*
 * Chooses between two VideoControllerView handlers that both take the stored controller, a
 * RelativeLayout container, a ViewGroup and the clicked view.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class VideoControllerDualClickDispatcher implements View.OnClickListener {
    public final int action;
    public final VideoControllerView controller;
    public final RelativeLayout container;
    public final ViewGroup layout;

    public VideoControllerDualClickDispatcher(VideoControllerView videoControllerView, RelativeLayout relativeLayout, ViewGroup viewGroup, int action) {
        this.action = action;
        this.controller = videoControllerView;
        this.container = relativeLayout;
        this.layout = viewGroup;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        VideoControllerView videoControllerView = this.controller;
        ViewGroup viewGroup = this.layout;
        // The fields are read into locals in a different order from the call's argument order; the
        // call sites fix container before layout.
        RelativeLayout relativeLayout = this.container;
        // Action 0 goes to invokeButtonScenesEnabled. Every other value goes to
        // invokeShowInfoOverlayGroup, so an unexpected code still opens that overlay path instead
        // of being ignored.
        switch (action) {
            case 0:
                VideoControllerView.invokeButtonScenesEnabled(videoControllerView, relativeLayout, viewGroup, view);
                return;
            default:
                VideoControllerView.invokeShowInfoOverlayGroup(videoControllerView, relativeLayout, viewGroup, view);
                return;
        }
    }
}
