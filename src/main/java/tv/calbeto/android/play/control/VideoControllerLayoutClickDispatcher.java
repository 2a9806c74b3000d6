/*
 * Dispatches a click to one of three VideoControllerView handlers by action code. Each handler
 * gets the stored controller, its RelativeLayout container, a ViewGroup and the clicked view.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class VideoControllerLayoutClickDispatcher implements View.OnClickListener {
    public final int action;
    public final VideoControllerView controller;
    public final RelativeLayout container;
    /**
     * Stored as the general ViewGroup type and passed on without any cast, so any ViewGroup
     * subclass is accepted.
     */
    public final ViewGroup layout;

    public VideoControllerLayoutClickDispatcher(VideoControllerView videoControllerView, RelativeLayout relativeLayout, ViewGroup viewGroup, int action) {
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
        RelativeLayout relativeLayout = this.container;
        // 0 selects invokeEnableTextTracksGroup and 1 selects invokeShowPodcastOverlayWith. Any
        // other value, negatives included, reaches invokeEnableLanguagesSelectionGroup.
        switch (action) {
            case 0:
                VideoControllerView.invokeEnableTextTracksGroup(videoControllerView, relativeLayout, viewGroup, view);
                return;
            case 1:
                VideoControllerView.invokeShowPodcastOverlayWith(videoControllerView, relativeLayout, viewGroup, view);
                return;
            default:
                VideoControllerView.invokeEnableLanguagesSelectionGroup(videoControllerView, relativeLayout, viewGroup, view);
                return;
        }
    }
}
