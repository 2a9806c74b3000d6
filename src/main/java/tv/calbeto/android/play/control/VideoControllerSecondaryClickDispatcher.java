/*
 * Forwards a view click to one of five VideoControllerView static handlers. Each handler receives
 * the stored controller, a NexxLayout.OnClickListener and the clicked view; the action code fixed
 * at construction picks the handler.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class VideoControllerSecondaryClickDispatcher implements View.OnClickListener {
    public final int action;
    public final VideoControllerView controller;
    /**
     * Passed on unchanged to the chosen handler, and never invoked here.
     */
    public final NexxLayout.OnClickListener listener;

    public VideoControllerSecondaryClickDispatcher(VideoControllerView videoControllerView, NexxLayout.OnClickListener onClickListener, int action) {
        this.action = action;
        this.controller = videoControllerView;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        NexxLayout.OnClickListener onClickListener = this.listener;
        VideoControllerView videoControllerView = this.controller;
        // Codes 0 to 3 map to history, picture-in-picture, favorite and seek-back handlers. Any
        // other value, including negatives, reaches invokeSetNextEpisodeClick.
        switch (action) {
            case 0:
                VideoControllerView.dispatchHistoryClick(videoControllerView, onClickListener, view);
                return;
            case 1:
                VideoControllerView.invokeSetPipButtonListener(videoControllerView, onClickListener, view);
                return;
            case 2:
                VideoControllerView.onFavoriteClick(videoControllerView, onClickListener, view);
                return;
            case 3:
                VideoControllerView.invokeButtonSeekBackClick(videoControllerView, onClickListener, view);
                return;
            default:
                VideoControllerView.invokeSetNextEpisodeClick(videoControllerView, onClickListener, view);
                return;
        }
    }
}
