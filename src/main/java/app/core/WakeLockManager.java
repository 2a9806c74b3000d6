/*
 * Keeps at most one lazily created, non-reference-counted partial wake lock, and acquires or
 * releases it from the stayAwake and enabled flags. The lock is held only while both flags are
 * true.
 */
package app.core;

import android.content.Context;
import android.os.PowerManager;

import mediautil.PlayerLog;

public final class WakeLockManager {
    public final PowerManager powerManager;
    public boolean stayAwake;
    public boolean enabled;
    public PowerManager.WakeLock wakeLock;

    public WakeLockManager(Context context) {
        // getSystemService may return null; in that case setWakeLockEnabled logs a warning and
        // never creates the lock.
        this.powerManager = (PowerManager) context.getApplicationContext().getSystemService("power");
    }

    public final void setWakeLockEnabled(final boolean stayAwake) {
        // The lock is created only on the first request to stay awake; calls with false before
        // that leave it null.
        if (stayAwake && this.wakeLock == null) {
            final PowerManager powerManager = this.powerManager;
            if (powerManager == null) {
                PlayerLog.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                return;
            }
            this.wakeLock = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager");
            // Not reference counted, so a single release undoes any number of acquire calls.
            this.wakeLock.setReferenceCounted(false);
        }
        this.stayAwake = stayAwake;
        final PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null) {
            // Acquired only when enabled is also true; otherwise the lock is released, even if
            // staying awake was requested.
            if (stayAwake && this.enabled) {
                wakeLock.acquire();
            } else {
                wakeLock.release();
            }
        }
    }
}
