/*
 * A focus listener that passes the controller, a stored LinearLayout, the view whose focus changed
 * and the new focus flag to one of two static VideoControllerView handlers. A code fixed at
 * construction chooses the handler.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.widget.LinearLayout;

// Routes a focus change to the controller handler selected by action.
public final class LinearLayoutFocusDispatcher implements View.OnFocusChangeListener {
    public final int action;

    public final VideoControllerView controller;
    public final LinearLayout layout;

    public LinearLayoutFocusDispatcher(VideoControllerView controller, LinearLayout layout, int action) {
        this.action = action;
        this.controller = controller;
        this.layout = layout;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = this.action;
        LinearLayout linearLayout = this.layout;
        VideoControllerView videoControllerView = this.controller;
        // Only code 0 reaches onAddLanguageButton. Every other code, not just 1, goes to
        // onAddTrickPlayButton.
        if (i != 0) {
            VideoControllerView.onAddTrickPlayButton(videoControllerView, linearLayout, view, hasFocus);
            return;
        }
        VideoControllerView.onAddLanguageButton(videoControllerView, linearLayout, view, hasFocus);
    }
}
