package tv.calbeto.android.play.logic.logic_helper.language_selection

import tv.calbeto.android.play.logic.LanguageButton

/**
 * Builds the audio language entries for the current media (and selects the active language).
 */
interface LanguageSelectionBuilder {
    fun build(): List<LanguageButton>
}
