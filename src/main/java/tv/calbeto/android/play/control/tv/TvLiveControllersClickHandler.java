/*
 * Routes a click on the live TV controls view to one of two static handlers on
 * TvLiveControllersView, chosen by the action code and given the controls view, listener and
 * clicked view.
 */
package tv.calbeto.android.play.control.tv;

import android.view.View;

import tv.calbeto.android.play.control.NexxLayout;

public final class TvLiveControllersClickHandler implements View.OnClickListener {

    /**
     * Action code: 0 opens history, and every other value, not only 1, falls through to the info
     * handler.
     */
    public final int action;
    public final TvLiveControllersView controllers;
    public final NexxLayout.OnClickListener listener;

    public TvLiveControllersClickHandler(final TvLiveControllersView controllers, final NexxLayout.OnClickListener listener, final int action) {
        this.action = action;
        this.controllers = controllers;
        this.listener = listener;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0:
                TvLiveControllersView.onHistoryClick(controllers, listener, view);
                break;
            default:
                TvLiveControllersView.onInfoClick(controllers, listener, view);
                break;
        }

    }
}
