package tv.calbeto.android.play.use_cases.texttrack

import tv.calbeto.android.play.TextTrack
import tv.calbeto.android.play.system.cache.repository.texttrack.ITextTrackCacheRepository

class SaveTextTrackCacheUseCase(private val repository: ITextTrackCacheRepository) :
    ISaveTextTrackCacheUseCase {
    /**
     * Returns the track it was given, null included; a null track is never stored.
     */
    override fun save(textTrack: TextTrack?, mediaId: String) = textTrack.also { result ->
        result?.let {
            // Must match the load key: mediaId and the track id, joined by "_".
            val key = (mediaId + "_" + result.id)
            repository.save(key, result)
        }
    }
}
