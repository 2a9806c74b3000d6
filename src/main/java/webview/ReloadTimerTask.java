package webview;

import androidx.activity.n_2;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only posts to owner.handler, so the real work runs on that
 * handler's thread.
 */
public final class ReloadTimerTask extends TimerTask {
    public final ArticleViewModel owner;

    public ReloadTimerTask(ArticleViewModel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.handler.post(new n_2(this, 19));
    }
}
