/*
 * A click listener that stores a controller, two untyped arguments and a code. On each click it
 * casts the arguments to the types the selected handler takes, then calls that handler with the
 * clicked view.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.widget.RadioButton;

import java.util.List;

import tv.calbeto.android.play.control.tv.NexxTVControllerView;

// Routes a click to the controller handler selected by action; the argument types depend on the action.
public final class TVControllerClickDispatcher implements View.OnClickListener {
    /**
     * Code 0 expects first to be a String and second a List. Code 1 expects a View and a
     * NexxLayout.OnClickListener. Any other code expects a RadioButton and a
     * NexxLayout.OnClickListener, and also needs the controller to be a NexxTVControllerView.
     */
    public final int action;

    public final VideoControllerView controller;
    public final Object first;
    public final Object second;

    public TVControllerClickDispatcher(VideoControllerView controller, Object first, Object second, int action) {
        this.action = action;
        this.controller = controller;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Object second = this.second;
        Object first = this.first;
        VideoControllerView videoControllerView = this.controller;
        // Arguments whose types don't match the code are only detected when a click happens, as a
        // ClassCastException from these casts, not at construction.
        if (i != 0) {
            if (i != 1) {
                NexxTVControllerView.onRadioButtonClick((NexxTVControllerView)videoControllerView, (RadioButton)first, (NexxLayout.OnClickListener)second, view);
                return;
            }
            VideoControllerView.onStartScreenEnabled(videoControllerView, (View)first, (NexxLayout.OnClickListener)second, view);
            return;
        }
        VideoControllerView.invokeButtonReactOverlayList(videoControllerView, (String)first, (List)second, view);
    }
}
