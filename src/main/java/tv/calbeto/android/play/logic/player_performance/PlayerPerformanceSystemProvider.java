package tv.calbeto.android.play.logic.player_performance;

/**
 * Hands out one shared IPlayerPerformanceSystem. The second null check inside the lock stops two
 * threads that both saw null from each building one.
 */
public class PlayerPerformanceSystemProvider {

    private static IPlayerPerformanceSystem instance;

    private PlayerPerformanceSystemProvider() {
    }

    public static IPlayerPerformanceSystem get() {
        if (instance == null) {
            synchronized (PlayerPerformanceSystemProvider.class) {
                if (instance == null) {
                    instance = new PlayerPerformanceSystem();
                }
            }
        }
        return instance;
    }

    /**
     * The next get() after this call builds a fresh instance.
     */
    public static void reset() {
        instance = null;
    }
}
