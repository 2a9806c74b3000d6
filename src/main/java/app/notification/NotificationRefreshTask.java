/*
 * Timer task that re-applies the notification fragment's content padding.
 */
package app.notification;

import android.os.Handler;
import android.os.Looper;

import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

import java.util.TimerTask;

public final class NotificationRefreshTask extends TimerTask {

    public static final int FLAG_UNUSED = 0;
    public final NotificationFragment fragment;

    public NotificationRefreshTask(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A TimerTask runs on the timer's thread, so the padding update is posted to the main
        // looper, where view changes must happen.
        new Handler(Looper.getMainLooper()).post(fragment::updateContentPadding);
    }

}
