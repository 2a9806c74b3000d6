/*
 * Turns a push-topic availability answer for one ressort into the push button's label and colours,
 * plus the text for the confirmation dialog. A true answer is read as already subscribed. That
 * gives a deactivate prompt with white-on-primary colours, while false gives an activate prompt
 * with black-on-white. The dialog text is stored on the view model before the state is published.
 */
package app.main.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort

class PushToggleStateUpdater(
    private val viewModel: QuickMenuViewModel,
    private val ressort: ConfigMenuRessort,
    private val fabStateLive: MediatorLiveData<QuickMenuViewModel.FabState>
) : (Boolean) -> Unit {
    override fun invoke(isAv: Boolean) {
        val msg: String
        val state = if (isAv) {
            msg = "Wollen Sie die Push-Benachrichtigungen für \"" + ressort.title + "\" deaktivieren?"
            viewModel.pushDialogMessage = msg
            QuickMenuViewModel.FabState("\"" + ressort.title + "\" als Push-Kanal deaktivieren",
                de.shz.R.color.white,
                de.shz.R.color.colorPrimary
            )
        } else {
            msg = "Wollen Sie Push-Benachrichtigungen zu \"" + ressort.title + "\" erhalten?"
            viewModel.pushDialogMessage = msg
            QuickMenuViewModel.FabState("\"" + ressort.title + "\" als Push-Kanal aktivieren",
                de.shz.R.color.black,
                de.shz.R.color.white
            )
        }
        // LiveData.setValue throws when called off the main thread, so this callback has to be
        // invoked there.
        fabStateLive.value = state
    }

}
