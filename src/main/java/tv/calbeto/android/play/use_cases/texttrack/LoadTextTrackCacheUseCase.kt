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
        // The key joins both values with "_", e.g. mediaId "abc" and trackId 7 give "abc_7", so
        // mediaId "1" with trackId 23 and mediaId "12" with trackId 3 stay apart.
        val key = (mediaId + "_" + trackId)
        return repository.getByKeyWord(key)
    }
}
