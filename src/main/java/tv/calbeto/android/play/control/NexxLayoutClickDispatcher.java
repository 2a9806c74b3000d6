/*
 * A click listener that carries a controller, a NexxLayout.OnClickListener and a fixed code. Each
 * click passes all three, plus the clicked view, to one static VideoControllerView handler.
 */
package tv.calbeto.android.play.control;

import android.view.View;

// Routes a click to the controller handler selected by action.
public final class NexxLayoutClickDispatcher implements View.OnClickListener {
    public final int action;

    public final VideoControllerView controller;
    public final NexxLayout.OnClickListener listener;

    public NexxLayoutClickDispatcher(VideoControllerView controller, NexxLayout.OnClickListener listener, int action) {
        this.action = action;
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        NexxLayout.OnClickListener onClickListener = this.listener;
        VideoControllerView videoControllerView = this.controller;
        // Code 0 calls invokeSetLikeClick and code 1 calls invokeBigReplayClick. Any other value,
        // for example 2 or -1, calls invokeSetFavoriteClick.
        if (i != 0) {
            if (i != 1) {
                VideoControllerView.invokeSetFavoriteClick(videoControllerView, onClickListener, view);
                return;
            }
            VideoControllerView.invokeBigReplayClick(videoControllerView, onClickListener, view);
            return;
        }
        VideoControllerView.invokeSetLikeClick(videoControllerView, onClickListener, view);
    }
}
