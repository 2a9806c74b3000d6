/*
 * Builds a LanguageButton for every audio track for the non-TV rack controls and marks one as
 * active, without setting the player's audio language. The active index is the first track whose
 * language equals the saved or session language, otherwise selectedIndex.
 */
package tv.calbeto.android.play.logic.logic_helper.language_selection

import android.text.TextUtils
import android.widget.LinearLayout

import androidx.core.util.Pair

import tv.calbeto.android.play.AudioTrack
import tv.calbeto.android.play.apiv3.responses.session.General
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.enums.TrackRoles
import tv.calbeto.android.play.logic.LanguageButton
import tv.calbeto.android.play.persistant.UserData

class RackLanguageSelectionGeneralBuilder(
    private val sessionData: General,
    private val userData: UserData,
    private val audioTracks: Array<AudioTrack>,
    private val languageButtonClickListener: NexxLayout.OnClickWithContextListener,
    private val selectedIndex: Int
) : LanguageSelectionBuilder {
    override fun build(): List<LanguageButton> {
        val buttons = mutableListOf<LanguageButton>()
        // selectedIndex is not range-checked, so if it lies outside the tracks and no language
        // matches, no button is marked active.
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

        for (i in audioTracks.indices) {
            val language = audioTracks[i].language
            buttons.add(LanguageButton(
                i, i == activeAudioTrack, language, TrackRoles.LANGUAGE.comparisonName,
                object : LanguageButton.LanguageButtonClickListener {
                    override fun onClick(audioLanguageButtonsContainer: LinearLayout) {
                        languageButtonClickListener.onClick(language)
                    }

                })
            )
        }

        return buttons
    }
}
