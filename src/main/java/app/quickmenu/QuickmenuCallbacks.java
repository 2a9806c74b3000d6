/*
 * Routes a back press to presenter.retry and a Callback run to presenter.reportChange, so one
 * object serves both as the back-press listener and as a dialog's save action.
 */
package app.quickmenu;

import app.navigation.BackPressHandler;
import app.functional.Callback;

public final class QuickmenuCallbacks implements Callback, BackPressHandler.Listener {
    public final QuickmenuPresenter presenter;

    public QuickmenuCallbacks(QuickmenuPresenter quickmenuPresenter) {
        this.presenter = quickmenuPresenter;
    }

    @Override // app.navigation.BackPressHandler.Listener
    public final void onBackPressed() {
        this.presenter.retry();
    }

    @Override // app.functional.Callback
    public final void run() {
        this.presenter.reportChange();
    }
}
