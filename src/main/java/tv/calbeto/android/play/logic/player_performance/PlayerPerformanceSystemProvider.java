/*
 * Hands out one shared IPlayerPerformanceSystem, creating a PlayerPerformanceSystem on the first
 * get() under double-checked locking; reset() clears the stored instance so the next get() builds
 * a new one.
 */
package tv.calbeto.android.play.logic.player_performance;

public class PlayerPerformanceSystemProvider {

    /**
     * volatile so that a thread reading outside the lock sees a fully constructed instance, not
     * just a non-null reference.
     */
    private static volatile IPlayerPerformanceSystem instance;

    private PlayerPerformanceSystemProvider() {
    }

    public static IPlayerPerformanceSystem get() {
        IPlayerPerformanceSystem result = instance;
        if (result == null) {
            synchronized (PlayerPerformanceSystemProvider.class) {
                // Reread under the lock because another thread may have created the instance
                // between the first check and acquiring the lock.
                result = instance;
                if (result == null) {
                    result = new PlayerPerformanceSystem();
                    instance = result;
                }
            }
        }
        return result;
    }

    public static void reset() {
        instance = null;
    }
}
