/*
 * Keeps one process-wide PlayerLogicStateMachine, with every access locked on the provider's class
 * object. build creates the machine on its first call and returns the existing one afterwards.
 * getInstance returns null before build and after reset. reset clears the reference, so the next
 * build constructs a new machine.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import tv.calbeto.android.play.logic.HotSpotDisplayingFilter;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.MediaManagerInterface;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.EpisodeContainerReportingHelper;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.cache.MediaCacheRepositoryProvider;

/**
 * Singleton class to make the PlayerLogicStateMachine available
 */
public class PlayerLogicStateMachineProvider {
    /**
     * Read and written under the class monitor, both in build's synchronized block and in the
     * static synchronized methods, which lock that same object.
     */
    private static PlayerLogicStateMachine instance = null;

    /**
     * Default constructor: not callable
     */
    private PlayerLogicStateMachineProvider() {
    }

    /**
     * Creates a PlayerLogicStateMachine instance once and returns it
     */
    public static PlayerLogicStateMachine build(
            PlayerLogic playerLogic,
            IPlayer player,
            MediaManagerInterface mediaList,
            IAdvertisingManager advertisingManager,
            ReportingManager reportingManager
    ) {
        synchronized (PlayerLogicStateMachineProvider.class) {
            // Later calls ignore their arguments: if an instance already exists, a different
            // player or manager passed in is never applied, so call reset first to rebuild with
            // new collaborators.
            if (instance == null) {
                // A new EpisodeContainerReportingHelper and HotSpotDisplayingFilter are created
                // for each machine built here.
                instance = new PlayerLogicStateMachine(
                        playerLogic, player, mediaList, advertisingManager, reportingManager, new EpisodeContainerReportingHelper(), new HotSpotDisplayingFilter()
                );
            }
            return instance;
        }
    }

    /**
     * Provides access to the current Instance
     *
     * @return PlayerLogicStateMachine instance
     */
    public synchronized static PlayerLogicStateMachine getInstance() {
        return instance;
    }

    /**
     * Removes the current instance
     */
    public synchronized static void reset() {
        // Only the reference is dropped; code that already holds the old machine keeps using it.
        instance = null;
    }
}
