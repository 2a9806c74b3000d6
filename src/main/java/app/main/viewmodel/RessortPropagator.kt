package app.main.viewmodel

import app.functional.ThrowingConsumer
import app.logging.Logger
import app.support.AppUtils
import com.fenrevia.noz_shz.data.app.model.config.Config

/**
 * Looks up the ressort for [ressortId] in the config and either replaces the
 * bottom entry of the ressort history or publishes it as the selected ressort.
 */
class RessortPropagator(
    val ressortId: String,
    val viewModel: QuickMenuViewModel,
    val stackMode: Boolean
) : ThrowingConsumer<Config> {
    override fun accept(config: Config) {
        var id = ressortId
        // "lokales" stands for the user's local edition
        if (id == "lokales") {
            id = viewModel.quickMenuRepository.getLocalEditionId()
        }
        val ressort = AppUtils.findRessortById(id, config.menuRessorts)
        Logger.forest.logDebug("propagateRessort: %s, %s", id, ressort)
        // Outside stack mode, with history present, only the bottom entry changes and
        // selectedRessort stays as it was. Otherwise the ressort is published.
        if (!stackMode && !viewModel.ressortHistory.isEmpty()) {
            viewModel.ressortHistory[0] = ressort
        } else {
            // setValue requires the main thread, so accept must run there.
            viewModel.selectedRessort.setValue(ressort)
        }
    }
}
