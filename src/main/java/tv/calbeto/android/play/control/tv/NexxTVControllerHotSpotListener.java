/*
 * Bridges two kinds of event to static methods of one NexxTVControllerView. onChange passes the
 * coming-up-next bar's visibility flag to invokeAddHotSpotListener, and execute passes the Button
 * needing visual feedback to invokePerformVisualFeedback.
 */
package tv.calbeto.android.play.control.tv;

import android.widget.Button;

import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;

public final class NexxTVControllerHotSpotListener implements ComingUpNextBarHotSpotView.VisibilityChangeListener,
        NexxTVView.VisualFeedbackListener {
    public final NexxTVControllerView controller;

    public NexxTVControllerHotSpotListener(NexxTVControllerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onChange(boolean z) {
        NexxTVControllerView.invokeAddHotSpotListener(this.controller, z);
    }

    @Override
    public final void execute(Button button) {
        NexxTVControllerView.invokePerformVisualFeedback(this.controller, button);
    }
}
