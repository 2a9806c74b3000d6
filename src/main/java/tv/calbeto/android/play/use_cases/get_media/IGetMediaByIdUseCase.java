package tv.calbeto.android.play.use_cases.get_media;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.enums.PlayMode;

/**
 * Gets a media (or a list) by ID, global ID or remote reference, from the cache or the API.
 */
public interface IGetMediaByIdUseCase {

    ApiResponse<?> execute(GetMediaParamsBuilder getMediaParamsBuilder, String id, PlayMode mode, int globalId, RemoteParams remoteParams);
}
