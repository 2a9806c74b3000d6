/*
 * Routes a click on a TV controls view to one of three static handlers on TvControllersView. The
 * handler is chosen by the action code fixed at construction, and it receives the controls view,
 * the layout listener and the clicked view.
 */
package tv.calbeto.android.play.control.tv;

import android.view.View;

import tv.calbeto.android.play.control.NexxLayout;

public final class TvControllersClickHandler implements View.OnClickListener {

    /**
     * Action code: 0 goes to the info handler and 1 to the rack handler; any other value,
     * negatives included, goes to the previous-media handler.
     */
    public final int action;
    public final TvControllersView controllers;
    public final NexxLayout.OnClickListener listener;

    public TvControllersClickHandler(final TvControllersView controllers, final NexxLayout.OnClickListener listener, final int action) {
        this.action = action;
        this.controllers = controllers;
        this.listener = listener;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0:
                TvControllersView.onInfoClick(controllers, listener, view);
                break;
            case 1:
                TvControllersView.onRackClick(controllers, listener, view);
                break;
            default:
                TvControllersView.onPreviousMediaClick(controllers, listener, view);
                break;
        }
    }
}
