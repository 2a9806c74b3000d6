/*
 * Chooses the active audio track for the TV controls, tells the ExoPlayerAdapter its language,
 * then places one button per track directly on the TV controller view instead of returning them.
 * The layout's language buttons are removed before new ones are added. Clicks go to the audio
 * change listener with the track's language and whether it is a description track.
 */
package tv.calbeto.android.play.logic.logic_helper.language_selection

import android.text.TextUtils

import androidx.core.util.Pair

import tv.calbeto.android.play.AudioTrack
import tv.calbeto.android.play.apiv3.responses.session.General
import tv.calbeto.android.play.control.FlagUrlProvider
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.tv.NexxTVControllerView
import tv.calbeto.android.play.enums.TrackRoles
import tv.calbeto.android.play.logic.LanguageButton
import tv.calbeto.android.play.model.UserMessages
import tv.calbeto.android.play.persistant.UserData
import tv.calbeto.android.play.player.ExoPlayerAdapter

class LanguageSelectionTvBuilder(
    private val sessionData: General,
    private val userData: UserData,
    private val audioTracks: Array<AudioTrack>,
    private val isAudioDescriptionRequested: Boolean,
    private val adapter: ExoPlayerAdapter,
    private val layout: NexxLayout,
    private val nexxTVControllerView: NexxTVControllerView?,
    private val onClickWithContextListener: NexxLayout.OnAudioChangeListener
) : LanguageSelectionBuilder {
    override fun build(): List<LanguageButton> {
        var selectedAudioLanguage = userData.selectedAudioLanguage
        if (selectedAudioLanguage == null || TextUtils.isEmpty(selectedAudioLanguage.first)) {
            // Flag 0 means that, with nothing saved, only isAudioDescriptionRequested can choose a
            // description track.
            selectedAudioLanguage = Pair(sessionData.language, 0)
        }
        // Falls back to the first track when no audio-description track matches
        var activeAudioTrack = 0
        for (i in audioTracks.indices) {
            val language = audioTracks[i].language
            val isAudioDescription =
                audioTracks[i].role == TrackRoles.DESCRIPTION.comparisonName
            if (selectedAudioLanguage.first == language) {
                val flag = selectedAudioLanguage.second
                // Parsed as (flag 1 and description) or (description and requested), so a plain
                // track is never chosen here. With saved (de, 0) and no request, index 0 stays
                // active even if a de track sits at another index.
                if (flag != null && flag == 1 && isAudioDescription || isAudioDescription && isAudioDescriptionRequested) {
                    activeAudioTrack = i
                    break
                }
            }
        }
        // Requires a non-empty audioTracks, as index 0 is read when no track matched.
        adapter.setAudioLanguage(audioTracks[activeAudioTrack].language)
        layout.removeAllLanguageButtons()
        // With no controller view, buttons are only removed and none are added.
        nexxTVControllerView?.let {
            for (i in audioTracks.indices) {
                val language = audioTracks[i].language
                // Holds whether the track is a description track, not the role string, and is
                // passed as the listener's second argument.
                val role = audioTracks[i].role == TrackRoles.DESCRIPTION.comparisonName
                nexxTVControllerView.addTVLanguageButton(
                    i == activeAudioTrack,
                    language,
                    if (audioTracks[i].role == TrackRoles.DESCRIPTION.comparisonName) UserMessages.getInstance().withAudioDescription else "",
                    FlagUrlProvider.getUrl(language),
                    { onClickWithContextListener.onClick(language, role) }
                )
            }
        }
        // The buttons live on the controller view, so callers get nothing back.
        return emptyList()
    }
}
