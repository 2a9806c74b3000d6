/*
 * Defers one notify call as a Runnable so it can be queued and run later; run hands the stored id
 * and Notification to notify on the service's f.
 */
package app.service.foreground;

import android.app.Notification;

import androidx.work.impl.foreground.SystemForegroundService;

public final class NotifyRunnable implements Runnable {

    public final SystemForegroundService service;

    public final int notificationId;

    public final Notification notification;

    public NotifyRunnable(SystemForegroundService service, int notificationId, Notification notification) {

        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;

    }

    @Override
    public final void run() {
        service.f.notify(notificationId, notification);
    }
}
