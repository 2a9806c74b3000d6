/*
 * Adapts NexxLayout's argument-free click callback to one of two VideoControllerView methods. No
 * view reaches either handler.
 */
package tv.calbeto.android.play.control;

public final class VideoControllerTapDispatcher implements NexxLayout.OnClickListener {
    public final int action;
    public final VideoControllerView controller;

    public VideoControllerTapDispatcher(VideoControllerView videoControllerView, int action) {
        this.action = action;
        this.controller = videoControllerView;
    }

    @Override
    public final void onClick() {
        int action = this.action;
        VideoControllerView videoControllerView = this.controller;
        // Action 0 hides the controller through onHideInternal; any other value calls
        // invokeShowInfoOverlay.
        switch (action) {
            case 0:
                VideoControllerView.onHideInternal(videoControllerView);
                return;
            default:
                VideoControllerView.invokeShowInfoOverlay(videoControllerView);
                return;
        }
    }
}
