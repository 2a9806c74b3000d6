package webview;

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
        ArticleViewModel owner = this.owner;
        // Keeps the page's audio player in step with the player (time code, playing state).
        owner.handler.post(() -> {
            if (owner.renderer != null) {
                ((WebviewFragment) owner.renderer).updateAudioPlayer();
            }
        });
    }
}
