/*
 * Picks the audio track that should start as active and turns every audio track into a
 * LanguageButton for the non-TV controls. The saved user choice is matched against the tracks, or
 * the session language when nothing is saved. The chosen track's language goes to the
 * ExoPlayerAdapter before any button is made. The returned buttons only report clicks to the audio
 * change listener.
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
import tv.calbeto.android.play.player.ExoPlayerAdapter

class LanguageSelectionGeneralBuilder(
    private val sessionData: General,
    private val userData: UserData,
    private val audioTracks: Array<AudioTrack>,
    private val isAudioDescriptionRequested: Boolean,
    private val adapter: ExoPlayerAdapter,
    private val languageButtonClickListener: NexxLayout.OnAudioChangeListener
) : LanguageSelectionBuilder {
    override fun build(): List<LanguageButton> {
        val buttons = mutableListOf<LanguageButton>()
        var selectedAudioLanguage = userData.selectedAudioLanguage
        // A missing or empty saved language falls back to the session language with flag 0, so a
        // description track can then be chosen only through isAudioDescriptionRequested.
        if (selectedAudioLanguage == null || TextUtils.isEmpty(selectedAudioLanguage.first)) {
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
                // Only description tracks pass this test, because && binds tighter than || and the
                // line reads as (flag 1 and description) or (description and requested). Example:
                // tracks [de main, de description, en main] with saved (de, 1) pick index 1, while
                // saved (en, 0) without a request matches nothing and stays at 0.
                if (flag != null && flag == 1 && isAudioDescription || isAudioDescription && isAudioDescriptionRequested) {
                    activeAudioTrack = i
                    break
                }
            }
        }
        // Throws if audioTracks is empty, since index 0 is read even when no track matched.
        adapter.setAudioLanguage(audioTracks[activeAudioTrack].language)

        for (i in audioTracks.indices) {
            val language = audioTracks[i].language
            val role = audioTracks[i].role
            buttons.add(LanguageButton(
                i, i == activeAudioTrack, language, role,
                object : LanguageButton.LanguageButtonClickListener {
                    override fun onClick(audioLanguageButtonsContainer: LinearLayout) {
                        // The second argument is true only for description tracks.
                        languageButtonClickListener.onClick(
                            language,
                            role == TrackRoles.DESCRIPTION.comparisonName
                        )
                    }

                })
            )
        }

        return buttons
    }
}
