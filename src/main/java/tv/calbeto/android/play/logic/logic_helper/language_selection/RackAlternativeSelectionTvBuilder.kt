/*
 * Highlights one track among the rack alternative buttons on the TV controller view, without
 * setting any player language. The highlighted track is the first whose language equals the saved
 * language, or the session language when none is saved. selectedIndex is kept only when no
 * language matches. Each button reports only its language to the click-with-context listener.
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

class RackAlternativeSelectionTvBuilder(
    private val sessionData: General,
    private val userData: UserData,
    private val audioTracks: Array<AudioTrack>,
    private val layout: NexxLayout,
    private val nexxTVControllerView: NexxTVControllerView?,
    private val onClickWithContextListener: NexxLayout.OnClickWithContextListener,
    private val selectedIndex: Int
) : LanguageSelectionBuilder {
    override fun build(): List<LanguageButton> {
        // Example: with tracks [de, en] and selectedIndex 1, saved de gives 0, while saved fr
        // keeps 1.
        var activeAudioTrack = selectedIndex
        var selectedAudioLanguage = userData.selectedAudioLanguage
        if (selectedAudioLanguage == null || TextUtils.isEmpty(selectedAudioLanguage.first)) {
            selectedAudioLanguage = Pair(sessionData.language, 0)
        }
        // The role is ignored here, so the first track of the language wins even if a description
        // track of that language follows.
        for (i in audioTracks.indices) {
            val language = audioTracks[i].language
            if (selectedAudioLanguage.first == language) {
                activeAudioTrack = i
                break
            }
        }
        // This removal runs even when the controller view is null, in which case no buttons are
        // added afterwards.
        layout.removeRackAlternativeAllLanguageButtons()
        nexxTVControllerView?.let {
            for (i in audioTracks.indices) {
                val language = audioTracks[i].language
                nexxTVControllerView.addRackTVLanguageButton(
                    i == activeAudioTrack,
                    language,
                    if (audioTracks[i].role == TrackRoles.DESCRIPTION.comparisonName) UserMessages.getInstance().withAudioDescription else "",
                    FlagUrlProvider.getUrl(language),
                    { onClickWithContextListener.onClick(language) }
                )
            }
        }
        return emptyList()
    }
}
