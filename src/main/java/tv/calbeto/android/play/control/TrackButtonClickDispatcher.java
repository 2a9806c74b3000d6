/*
 * Routes a click to one of two VideoControllerView static methods, chosen by the action code. Each
 * call receives the stored controller, button object, container, inner listener and the clicked
 * view.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.widget.LinearLayout;

import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.logic.TextTrackButton;

public final class TrackButtonClickDispatcher implements View.OnClickListener {
    public final int action;
    public final VideoControllerView controller;
    /**
     * Cast to TextTrackButton when action is 0 and to ReactButton otherwise, so the object must
     * match the action code chosen at construction.
     */
    public final Object object;
    public final LinearLayout container;
    public final View.OnClickListener clickListener;

    public TrackButtonClickDispatcher(VideoControllerView videoControllerView, Object object, LinearLayout linearLayout, View.OnClickListener onClickListener, int action) {
        this.action = action;
        this.controller = videoControllerView;
        this.object = object;
        this.container = linearLayout;
        this.clickListener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        VideoControllerView videoControllerView = this.controller;
        View.OnClickListener onClickListener = this.clickListener;
        LinearLayout linearLayout = this.container;
        Object object = this.object;
        // Only 0 selects the text-track path; every other value, including negative ones, takes
        // the ReactButton branch.
        switch (action) {
            case 0:
                VideoControllerView.invokeAddTextTrackButton(videoControllerView, (TextTrackButton) object, linearLayout, onClickListener, view);
                return;
            default:
                VideoControllerView.invokeAddReactButton(videoControllerView, (ReactButton) object, linearLayout, onClickListener, view);
                return;
        }
    }
}
