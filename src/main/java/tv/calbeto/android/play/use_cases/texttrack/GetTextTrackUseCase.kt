/*
 * Returns a text track from the local cache. On a cache miss it fetches the track from the API,
 * stores it, and returns it.
 */
package tv.calbeto.android.play.use_cases.texttrack

import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.TextTrack
import tv.calbeto.android.play.api.exeption.ApiFailedException
import tv.calbeto.android.play.api.interfaces.IApiController
import tv.calbeto.android.play.exception.NotFoundException

class GetTextTrackUseCase(
    private val apiController: IApiController,
    private val saveCaptionCacheUseCase: ISaveTextTrackCacheUseCase,
    private val loadCaptionCacheUseCase: ILoadTextTrackCacheUseCase,
) : IGetTextTrackUseCase {

    @Throws(NotFoundException::class)
    override fun execute(
        trackId: Int,
        playMode: String,
        mediaId: String,
        language: String,
        audioDescription: String
    ): ITextTrack {
        // The elvis applies to the whole try expression, so a null result from the API path ends
        // as NotFoundException.
        return try {
            loadCaptionCacheUseCase.get(mediaId, trackId)
        } catch (noCaption: NotFoundException) {
            // The save key uses the returned track's id, not trackId. A later load for this
            // trackId hits the cache only when the two match; for example, both being 7 gives
            // mediaId_7.
            saveCaptionCacheUseCase.save(
                ApiFailedException.checkResponse(
                    apiController.getTextTrackData(
                        playMode, mediaId, language, audioDescription
                    )
                ).getResult(), mediaId
            )
        } ?: throw NotFoundException()
    }
}
