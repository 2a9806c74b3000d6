/*
 * Wraps one cancel call as a Runnable so it can be queued and run later; run passes the stored
 * notification id to cancel on the service's f.
 */
package app.service.foreground;

import androidx.work.impl.foreground.SystemForegroundService;

public final class CancelNotificationRunnable implements Runnable {

    public final SystemForegroundService service;

    public final int notificationId;

    public CancelNotificationRunnable(SystemForegroundService service, int notificationId) {

        this.service = service;
        this.notificationId = notificationId;

    }

    @Override
    public final void run() {
        service.f.cancel(notificationId);
    }
}
