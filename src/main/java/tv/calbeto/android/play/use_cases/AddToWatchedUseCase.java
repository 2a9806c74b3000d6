/*
 * Reports one watched media to the API controller and adds the session ID held by the session
 * repository. The answer goes through ApiFailedException.checkResponse, and whatever that check
 * returns is discarded, so the caller gets no result.
 */
package tv.calbeto.android.play.use_cases;

import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.api.security.ISessionIDRepository;

public class AddToWatchedUseCase implements IAddToWatchedUseCase {
    private final IApiController apiController;
    private final ISessionIDRepository sessionIDRepository;

    public AddToWatchedUseCase(IApiController apiController, ISessionIDRepository sessionIDRepository) {
        this.apiController = apiController;
        this.sessionIDRepository = sessionIDRepository;
    }

    /**
     * The call goes out with the session ID stored at the time it runs.
     */
    @Override
    public void execute(int mediaID, String streamType, String containerType, String parentID, String payContext,
                        int isPreview, int isMuted, int isBumper, int isLocalPlayback) {
        // The flags pass through unchanged. For example, a muted preview that is not a bumper is
        // sent as isPreview 1, isMuted 1, isBumper 0.
        ApiFailedException.checkResponse(apiController.addToWatched(mediaID, sessionIDRepository.load(), streamType,
                containerType, parentID, payContext, isPreview, isMuted, isBumper, isLocalPlayback));
    }
}
