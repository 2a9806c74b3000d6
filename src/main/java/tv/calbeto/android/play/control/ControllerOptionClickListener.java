/*
 * A click listener whose constructor decides which of two VideoControllerView handlers a click
 * reaches. The payload is stored as Object and cast back, at click time, to the type that
 * constructor accepted.
 */
package tv.calbeto.android.play.control;

import android.view.View;

import java.util.List;

// Action 0 forwards to a listener, action 1 works on a list; both carry a title.
public final class ControllerOptionClickListener implements View.OnClickListener {
    public final int action;

    /**
     * Holds a NexxLayout.OnClickListener when action is 0 and a List when action is 1. The casts
     * in onClick depend on this pairing holding.
     */
    public final Object data;
    public final VideoControllerView controller;
    public final String title;

    public ControllerOptionClickListener(VideoControllerView controller, NexxLayout.OnClickListener data, String title) {
        this.action = 0;
        this.controller = controller;
        this.data = data;
        this.title = title;
    }

    public ControllerOptionClickListener(VideoControllerView controller, String title, List data) {
        this.action = 1;
        this.controller = controller;
        this.title = title;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        String title = this.title;
        VideoControllerView videoControllerView = this.controller;
        Object data = this.data;
        // Any nonzero action calls onRateOverlayClick with the list. Only the listener constructor
        // produces action 0.
        if (i != 0) {
            VideoControllerView.onRateOverlayClick(videoControllerView, title, (List)data, view);
            return;
        }
        VideoControllerView.invokeSetupLandingPageView(videoControllerView, (NexxLayout.OnClickListener)data, title, view);
    }
}
