/*
 * Inactivity timer. After start, each onAction call restarts a five-second countdown on the main
 * looper, and when the countdown runs out the listener's onNoAction is called if enabled. stop
 * cancels the pending countdown, and onAction does not rearm it until start is called again.
 */
package tv.calbeto.android.play.control.tv;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class UserActionDetector {

    public interface ActionListener {
        void onNoAction();
    }


    private final long delay = TimeUnit.SECONDS.toMillis(5);
    private final ActionListener actionListener;

    private boolean enable = true;
    private boolean started;

    private final Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Enabled is checked only when the timer fires, so setEnabled(false) suppresses a
            // pending callback without cancelling it.
            if (actionListener != null && enable) {
                actionListener.onNoAction();
            }
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper());

    public UserActionDetector(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void onAction() {
        handler.removeCallbacks(notifyRunnable);
        if (started) {
            handler.postDelayed(notifyRunnable, delay);
        }
    }

    public void setEnabled(boolean enable) {
        this.enable = enable;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(notifyRunnable);
        handler.postDelayed(notifyRunnable, delay);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(notifyRunnable);
    }
}
