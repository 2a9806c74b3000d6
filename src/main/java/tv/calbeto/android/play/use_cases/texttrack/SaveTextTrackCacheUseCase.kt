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
            // Must match the load key: mediaId followed by the track id.
            val key = (mediaId + result.id)
            repository.save(key, result)
        }
    }
}
