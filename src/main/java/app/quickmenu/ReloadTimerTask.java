/*
 * On each run, posts the fragment's refreshSaveButton to the main looper, because a TimerTask runs
 * on the Timer's background thread while views must be updated on the main thread.
 */
package app.quickmenu;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public final class ReloadTimerTask extends TimerTask {
    public static final int START_DELAY = 0;
    public final QuickmenuCustomizeFragment fragment;

    public ReloadTimerTask(QuickmenuCustomizeFragment quickmenuCustomizeFragment) {
        this.fragment = quickmenuCustomizeFragment;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        new Handler(Looper.getMainLooper()).post(this.fragment::refreshSaveButton);
    }
}
