package tv.calbeto.android.play.use_cases.texttrack

import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.exception.NotFoundException

/**
 * Gets the data of a text track, from the cache or the API.
 */
interface IGetTextTrackUseCase {

    @Throws(NotFoundException::class)
    fun execute(trackId: Int, playMode: String, mediaId: String, language: String, audioDescription: String): ITextTrack
}
