package tv.calbeto.android.play.system.cache.repository.texttrack

import tv.calbeto.android.play.TextTrack

/**
 * Cache of loaded text tracks, keyed by a key word.
 */
interface ITextTrackCacheRepository {

    /**
     * The cached track, or null on a miss.
     */
    fun getByKeyWord(keyWord: String): TextTrack?

    fun save(keyWord: String, track: TextTrack?)

    fun clear()
}
