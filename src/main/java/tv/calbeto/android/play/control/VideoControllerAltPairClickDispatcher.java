/*
 * Picks one of two VideoControllerView click handlers for the stored controller, based on the
 * action code.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class VideoControllerAltPairClickDispatcher implements View.OnClickListener {
    public final int action;
    public final VideoControllerView controller;

    public VideoControllerAltPairClickDispatcher(VideoControllerView videoControllerView, int action) {
        this.action = action;
        this.controller = videoControllerView;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        VideoControllerView videoControllerView = this.controller;
        // Action 0 calls onControllerPlayClick; any other value calls onControllerViewClick,
        // passing the clicked view in both cases.
        switch (action) {
            case 0:
                VideoControllerView.onControllerPlayClick(videoControllerView, view);
                return;
            default:
                VideoControllerView.onControllerViewClick(videoControllerView, view);
                return;
        }
    }
}
