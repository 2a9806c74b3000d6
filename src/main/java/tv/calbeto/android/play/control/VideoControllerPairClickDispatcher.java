/*
 * Selects one of two VideoControllerView handlers for the stored controller by action code.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class VideoControllerPairClickDispatcher implements View.OnClickListener {
    public final int action;
    public final VideoControllerView controller;

    public VideoControllerPairClickDispatcher(VideoControllerView videoControllerView, int action) {
        this.action = action;
        this.controller = videoControllerView;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        VideoControllerView videoControllerView = this.controller;
        // Action 0 calls invokeNewClickSeven; any other value calls onControllerButtonClick. Both
        // receive the clicked view.
        switch (action) {
            case 0:
                VideoControllerView.invokeNewClickSeven(videoControllerView, view);
                return;
            default:
                VideoControllerView.onControllerButtonClick(videoControllerView, view);
                return;
        }
    }
}
