package tv.calbeto.android.play.use_cases;

/**
 * Reports a watched media for the current session. Flags are 1 for true and 0 for false.
 */
public interface IAddToWatchedUseCase {

    void execute(int mediaID, String streamType, String containerType, String parentID, String payContext,
                 int isPreview, int isMuted, int isBumper, int isLocalPlayback);
}
