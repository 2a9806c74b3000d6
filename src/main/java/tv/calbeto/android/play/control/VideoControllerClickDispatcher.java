/*
 * Forwards a view click to one of six VideoControllerView static handlers. Each handler receives
 * the stored controller, a NexxLayout.OnClickListener and the clicked view, so one class serves
 * several controller buttons that differ only in action code.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class VideoControllerClickDispatcher implements View.OnClickListener {
    public final int action;
    public final VideoControllerView controller;
    /**
     * Passed on untouched to whichever handler runs; this class never calls it directly.
     */
    public final NexxLayout.OnClickListener listener;

    public VideoControllerClickDispatcher(VideoControllerView videoControllerView, NexxLayout.OnClickListener onClickListener, int action) {
        this.action = action;
        this.controller = videoControllerView;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        NexxLayout.OnClickListener onClickListener = this.listener;
        VideoControllerView videoControllerView = this.controller;
        // Codes 0 to 4 map one-to-one to handlers. Any other value, including negatives, reaches
        // invokeLayoutExitClick.
        switch (action) {
            case 0:
                VideoControllerView.onNextMediaListenerClick(videoControllerView, onClickListener, view);
                return;
            case 1:
                VideoControllerView.dispatchShuffleClick(videoControllerView, onClickListener, view);
                return;
            case 2:
                VideoControllerView.onRevolverCancelClick(videoControllerView, onClickListener, view);
                return;
            case 3:
                VideoControllerView.onPreviousMediaClick(videoControllerView, onClickListener, view);
                return;
            case 4:
                VideoControllerView.invokeButtonMuteClick(videoControllerView, onClickListener, view);
                return;
            default:
                VideoControllerView.invokeLayoutExitClick(videoControllerView, onClickListener, view);
                return;
        }
    }
}
