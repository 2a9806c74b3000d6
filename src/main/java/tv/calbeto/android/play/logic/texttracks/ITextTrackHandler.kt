/*
 * Declares the caption side of the player. It holds the state that decides whether and how
 * captions show, such as play mode, mute, picture-in-picture, casting, data mode and overrides,
 * next to the system caption listener and style objects. It also declares the calls that build the
 * caption menu, pick or reset a track and stop cue updates.
 */
package tv.calbeto.android.play.logic.texttracks

import tv.calbeto.android.play.DataModeUpdateListener
import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.Media
import tv.calbeto.android.play.cast.CastListener
import tv.calbeto.android.play.domain.model.DomainData
import tv.calbeto.android.play.enums.DataMode
import tv.calbeto.android.play.enums.MutedMode
import tv.calbeto.android.play.enums.PlayMode
import tv.calbeto.android.play.logic.user_texttrack_style.NexxTextTrackChangeListener
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle

/**
 * Manages the text tracks (captions) of the current media: the caption menu, the selected
 * caption, its style and the cues shown over the player.
 */
interface ITextTrackHandler {
    /**
     * Fires its callback on any change to the system caption settings, and keeps only the last
     * callback set.
     */
    val nexxTextTrackChangeListener: NexxTextTrackChangeListener
    /**
     * Its isEnabled reads the system caption switch on each access, and gives false when there is
     * no captioning manager.
     */
    val nexxUserTextTrackStyle: NexxUserTextTrackStyle
    var domainData: DomainData?
    var playMode: PlayMode?
    var textTracksOnMute: Boolean
    var castListener: CastListener?
    var overrideMutedMode: MutedMode?
    var textTracksOverridden: Boolean
    var isPiPMode: Boolean
    var isCasting: Boolean
    var dataModeUpdateListener: DataModeUpdateListener?
    var currentTextTrack: ITextTrack?
    var dataMode: DataMode

    fun changeTextTrackLanguage(index: Int, textTrack: ITextTrack?, manual: Boolean, role: String?, media: Media?)

    fun addCaptionButtons(reset: Boolean, media: Media?)

    fun enableTextTracks(allowCaptions: String, media: Media?)

    fun setToDefaultLanguage(media: Media?)

    fun stopUpdateCaptionsHandler()
}
