package tv.calbeto.android.play

import tv.calbeto.android.play.logic.TextTrackData

/**
 * A text track (subtitles, captions) of a media: language, role (see TrackRoles), ID and, for
 * tracks delivered as data, the cues.
 */
interface ITextTrack {
    val language: String?
    val role: String?
    val id: Int
    val data: List<TextTrackData>?
}
