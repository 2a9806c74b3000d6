/*
 * Runnable form of one of two view operations, chosen by action code.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class ViewBringToFrontRunnable implements Runnable {
    public final int action;
    public final View view;

    public ViewBringToFrontRunnable(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        int action = this.action;
        View view = this.view;
        // Action 0 moves the view to the top of its parent's drawing order. Every other value
        // passes the view to invokeHideLayoutHintViewWithAnimation.
        switch (action) {
            case 0:
                view.bringToFront();
                return;
            default:
                VideoControllerView.invokeHideLayoutHintViewWithAnimation(view);
                return;
        }
    }
}
