/*
 * Routes a click on a TV controls view to one of three further static handlers on
 * TvControllersView. The handler is chosen by the stored action code, and the controls view,
 * listener and clicked view are passed through unchanged.
 */
package tv.calbeto.android.play.control.tv;

import android.view.View;

import tv.calbeto.android.play.control.NexxLayout;

public final class TvControllersSecondaryClickHandler implements View.OnClickListener {

    /**
     * Action code: 0 goes to next episode and 1 to seek back; every other value falls to the
     * history handler.
     */
    public final int action;
    public final TvControllersView controllers;
    public final NexxLayout.OnClickListener listener;

    public TvControllersSecondaryClickHandler(final TvControllersView controllers, final NexxLayout.OnClickListener listener, final int action) {
        this.action = action;
        this.controllers = controllers;
        this.listener = listener;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0:
                TvControllersView.onNextEpisodeClick(this.controllers, this.listener, view);
                break;
            case 1:
                TvControllersView.onSeekBackClick(this.controllers, this.listener, view);
                break;
            default:
                TvControllersView.onHistoryClick(this.controllers, this.listener, view);
                break;
        }
    }
}
