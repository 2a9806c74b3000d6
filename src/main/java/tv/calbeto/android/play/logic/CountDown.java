/*
 * Counts ticks on an Android Handler by reposting itself once per second, running onTick after
 * each tick and onTimeout once the tick count reaches the timeout, then stopping.
 */
package tv.calbeto.android.play.logic;

import android.os.Handler;

public class CountDown extends Handler implements Runnable {

    private long tickMillis = 1000;

    private int timeoutTicks;
    private Runnable onTick;
    private Runnable onTimeout;

    private int elapsedTicks;
    private boolean running;

    public void setTimeout(int ticks) {
        this.timeoutTicks = ticks;
    }

    public void setOnTick(Runnable onTick) {
        this.onTick = onTick;
    }

    public void setOnTimeout(Runnable onTimeout) {
        this.onTimeout = onTimeout;
    }

    public int getElapsedTicks() {
        return elapsedTicks;
    }

    public int getRemainingTicks() {
        return timeoutTicks - elapsedTicks;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Resets the count and schedules the first tick one interval later, not immediately.
     */
    public void start() {
        running = true;
        elapsedTicks = 0;
        postDelayed(this, tickMillis);
    }

    public void cancel() {
        // Removes every pending message and callback on this handler, not only the tick.
        removeCallbacksAndMessages(null);
        running = false;
    }

    @Override
    public void run() {
        if (!running) return;

        elapsedTicks++;

        if (onTick != null) {
            onTick.run();
        }

        // Uses an equality check: with a timeout of 3, onTimeout runs after the third tick and
        // rescheduling stops.
        if (elapsedTicks == timeoutTicks) {
            if (onTimeout != null) {
                onTimeout.run();
            }
            running = false;
        }

        if (running) {
            postDelayed(this, tickMillis);
        }
    }
}
