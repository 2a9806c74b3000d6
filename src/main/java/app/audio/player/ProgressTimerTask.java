/*
 * Timer task that moves each progress tick from the Timer's background thread onto the presenter's
 * handler. updateProgress therefore touches views on that handler's thread.
 */
package app.audio.player;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {
    public final AudioPlaybackController owner;

    public ProgressTimerTask(AudioPlaybackController audioPlaybackController) {
        this.owner = audioPlaybackController;
    }

    @Override // java.util.TimerTask
    public final void run() {
        this.owner.handler.post(this.owner::updateProgress);
    }
}
