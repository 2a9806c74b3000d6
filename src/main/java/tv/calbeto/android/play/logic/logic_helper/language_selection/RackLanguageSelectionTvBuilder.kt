/*
 * Marks the active audio track among the TV language buttons and adds one button per track to the
 * TV controller view, returning no buttons itself. The first track whose language equals the saved
 * language, or the session language if none is saved, wins over selectedIndex. No audio language
 * is sent to a player. Clicks report only the track's language to the click-with-context listener.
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

class RackLanguageSelectionTvBuilder(
    private val sessionData: General,
    private val userData: UserData,
    private val audioTracks: Array<AudioTrack>,
    private val layout: NexxLayout,
    private val nexxTVControllerView: NexxTVControllerView?,
    private val onClickWithContextListener: NexxLayout.OnClickWithContextListener,
    private val selectedIndex: Int
) : LanguageSelectionBuilder {
    override fun build(): List<LanguageButton> {
        // Example: with tracks [de, de description, en] and selectedIndex 2, saved de gives 0,
        // while an unknown language keeps 2.
        var activeAudioTrack = selectedIndex
        var selectedAudioLanguage = userData.selectedAudioLanguage
        if (selectedAudioLanguage == null || TextUtils.isEmpty(selectedAudioLanguage.first)) {
            selectedAudioLanguage = Pair(sessionData.language, 0)
        }
        for (i in audioTracks.indices) {
            val language = audioTracks[i].language
            if (selectedAudioLanguage.first == language) {
                activeAudioTrack = i
                break
            }
        }
        // This is the same removal call the audio change TV builder uses, not the rack alternative
        // one, and it runs even with a null controller view.
        layout.removeAllLanguageButtons()
        nexxTVControllerView?.let {
            for (i in audioTracks.indices) {
                val language = audioTracks[i].language
                nexxTVControllerView.addTVLanguageButton(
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
