package tv.calbeto.android.play.use_cases.texttrack

import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.exception.NotFoundException

/**
 * Reads a cached text track of a media.
 */
interface ILoadTextTrackCacheUseCase {

    @Throws(NotFoundException::class)
    fun get(mediaId: String, trackId: Int): ITextTrack

    fun getOrNull(mediaId: String, trackId: Int): ITextTrack?
}
