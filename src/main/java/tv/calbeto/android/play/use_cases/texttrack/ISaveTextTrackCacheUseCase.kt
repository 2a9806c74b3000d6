package tv.calbeto.android.play.use_cases.texttrack

import tv.calbeto.android.play.TextTrack

/**
 * Stores a loaded text track of a media and hands it back.
 */
interface ISaveTextTrackCacheUseCase {

    fun save(textTrack: TextTrack?, mediaId: String): TextTrack?
}
