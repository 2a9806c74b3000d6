/*
 * Passed with a PresenterTask to showUnsavedChangesDialog. run starts a save through
 * loadChannelsForSubscribe, and accept logs the Throwable it receives.
 */
package app.notification;

import app.functional.Callback;
import app.functional.ThrowingConsumer;
import app.logging.Logger;

public final class ErrorResultTask implements Callback, ThrowingConsumer {

    public final int mode;
    public final NotificationPresenter presenter;

    public ErrorResultTask(NotificationPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    // Callback
    @Override
    public final void run() {
        // Queues PresenterTask mode 1, which pushes the subscribed ids and closes the screen only
        // if that succeeds.
        presenter.loadChannelsForSubscribe();
    }

    // ThrowingConsumer
    @Override
    public final void accept(Object t) {
        Throwable t_2 =  (Throwable) t;
        NotificationPresenter obj = (NotificationPresenter) presenter;
        obj.getClass();
        Logger.logError(t_2);
    }

}
