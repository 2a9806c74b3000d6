package tv.calbeto.android.play.use_cases.texttrack

import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.exception.NotFoundException
import tv.calbeto.android.play.system.cache.repository.texttrack.ITextTrackCacheRepository

class LoadTextTrackCacheUseCase(private val repository: ITextTrackCacheRepository) :
    ILoadTextTrackCacheUseCase {
    /**
     * Throws instead of returning null so callers can fall back on a miss.
     */
    @Throws(NotFoundException::class)
    override fun get(mediaId: String, trackId: Int): ITextTrack {
        return getOrNull(mediaId, trackId) ?: throw NotFoundException()
    }

    override fun getOrNull(mediaId: String, trackId: Int): ITextTrack? {
        // The key is the plain concatenation of both values, e.g. mediaId "abc" and trackId 7 give
        // "abc7".
        val key = (mediaId + trackId)
        return repository.getByKeyWord(key)
    }
}
