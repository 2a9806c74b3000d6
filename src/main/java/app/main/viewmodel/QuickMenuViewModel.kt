/*
 * Holds the UI state for the quick-menu and push-channel floating buttons of the selected ressort.
 * Changes to the selection, to the subscribed push topics or to the stored quick-menu ids
 * recompute the two FabState mediators, and fabVisibleLive decides whether a button shows at all.
 * Toggling push goes through the push controller and ends in Enable/DisablePushCallback, which
 * refresh the subscriptions and clear pushLoading. Toggling the quick menu saves the id list and
 * reads it back. Push state is gated by UrlUtils.pushAvailable.
 */
package app.main.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.logging.Logger
import app.support.ArticleReadStatus
import app.support.TopicSubscriber
import app.support.AppUtils
import app.di.UrlUtils
import com.elronex.ElroNex
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent
import io.reactivex.disposables.CompositeDisposable
import java.beans.PropertyChangeSupport
import java.util.Stack
import android.app.Application

class QuickMenuViewModel(application: Application) :
    AndroidViewModel(application) {

    // ===== Services / Repositories =====
    private val context = application.applicationContext

    /**
     * Fires pcsCloseFabFeatureAction from onFabQuickmenuClicked, and listeners register on this
     * field directly.
     */
    @JvmField val propertyChangeSupport = PropertyChangeSupport(this)
    private val subscribeComponent = SubscribeComponent()
    private val configResortUseCase = App.instance.applicationComponent.dataModule.configResortUseCase
    private val sharedPreferences = App.instance.applicationComponent.sharedPreferencesModule
    val quickMenuRepository = ArticleReadStatus
    private val pushRepository =
        TopicSubscriber(
            CompositeDisposable(),
            configResortUseCase,
            App.instance.applicationComponent.threadingModule
        )
    // ===== UI State =====
    val pushEnabledLiveData = MutableLiveData(isPushEnabled())
    val pushAllowedLiveData = MutableLiveData(UrlUtils.pushAvailable)
    /**
     * Same LiveData instance as pushAllowedLiveData, so the update in setPushEnabled reaches both
     * names.
     */
    val fabPushAllowed = pushAllowedLiveData
    /**
     * Set to true in togglePushChannel and back to false by Enable/DisablePushCallback once the
     * topic change completes.
     */
    val pushLoading = MutableLiveData(false)

    @JvmField val selectedRessort = MutableLiveData<ConfigMenuRessort?>()
    val subscribedChannels = MutableLiveData<List<String>?>()
    val quickMenuRessorts = MutableLiveData<List<String>?>()

    @JvmField val pushChannelDialogVisible = MutableLiveData(false)
    val quickMenuDialogVisible = MutableLiveData(false)

    // Navigation
    @JvmField val ressortHistory = Stack<ConfigMenuRessort>()

    // Push Message

    var pushDialogMessage = ""

    // FAB button UI-Models
    data class FabState(
        val text: String?,
        val textColorRessource: Int,
        val backgroundColorRessource: Int
    )

    /**
     * Push button label and colours, written by PushToggleStateUpdater through
     * loadPushChannelState.
     */
    val pushChannelState = MediatorLiveData<FabState>()

    /**
     * Quick-menu button label and colours, written by updateFabState.
     */
    val fabStateLive = MediatorLiveData<FabState>()

    /**
     * Each new selection is mapped through ChannelVisibilityTransform to a fresh LiveData holding
     * one Boolean.
     */
    @JvmField val fabVisibleLive: LiveData<Boolean> = selectedRessort.switchMap(ChannelVisibilityTransform)

    /**
     * A change in either source recomputes its mediator, so selecting a ressort or refreshing
     * subscriptions or quick-menu ids updates the buttons without further calls.
     */
    init {
        pushChannelState.addSource(selectedRessort) { loadPushChannelState(pushChannelState) }
        pushChannelState.addSource(subscribedChannels) { loadPushChannelState(pushChannelState) }
        fabStateLive.addSource(selectedRessort) { updateFabState(fabStateLive) }
        fabStateLive.addSource(quickMenuRessorts) { updateFabState(fabStateLive) }
    }

    override fun onCleared() {
        subscribeComponent.dispose()
        pushRepository.elroNexProvider.dispose()
    }

    // ===== Push functionality =====

    fun isPushEnabled(): Boolean {
        // The stored flag counts only while push is available, and otherwise the result is false
        // even if true was stored.
        return if (UrlUtils.pushAvailable)
            sharedPreferences.getBooleanSynchronously("pushEnabled_key", false)
        else false
    }

    fun setPushEnabled(value: Boolean) {
        sharedPreferences.putBooleanSynchronously("pushEnabled_key", value)
        // Read back rather than using value, so storing true still yields false when push is
        // unavailable.
        val enabled = isPushEnabled()
        pushEnabledLiveData.value = enabled
        pushAllowedLiveData.value = UrlUtils.pushAvailable
    }

    /**
     * Does nothing when no ressort is selected or it has no push channel, which leaves the
     * previous target value in place. Otherwise the push controller's answer goes to
     * PushToggleStateUpdater, which sets pushDialogMessage and the target.
     */
    fun loadPushChannelState(
        target: MediatorLiveData<FabState>,
    ) {
        val ressort = selectedRessort.value
        val topic = ressort?.pushChannel ?: return
        App.instance.applicationComponent.dataModule.pushController.checkTopicAvailable(
            topic, PushToggleStateUpdater(
                this,
                ressort,
                target
            )
        )
    }

    fun updateFabState(target: MediatorLiveData<FabState>) {
        // Both the selection and the quick-menu ids must be loaded, so the state stays unset until
        // fetchQuickMenuRessorts has run.
        val ressort = selectedRessort.value ?: return
        var id = ressort.id
        val quickMenu = quickMenuRessorts.value ?: return
        // The local ressort is stored in the quick menu under a shared id
        val isLocal: Boolean
        // Must match the mapping in onFabQuickmenuClicked, or the label and the toggle would look
        // up different ids. For example, the local edition id with localRessortEnabled is checked
        // as "lokales".
        if (id == quickMenuRepository.getLocalEditionId() && UrlUtils.localRessortEnabled) {
            id = "lokales"
            isLocal = true
        } else {
            isLocal = false
        }
        Logger.forest.logDebug("fabquick quickmenu: $quickMenu")
        Logger.forest.logDebug("fabquick ressortId: %s lokales = %s", ressort.id, isLocal)
        // An id already present means the next click removes it, so the label offers removal with
        // the inverted colours.
        target.value = if (quickMenu.contains(id)) {
            FabState("\"" + ressort.title + "\" vom Schnellmenü entfernen",
                de.shz.R.color.white,
                de.shz.R.color.colorPrimary
            )
        } else {
            FabState("\"" + ressort.title + "\" zum Schnellmenü hinzufügen",
                de.shz.R.color.black,
                de.shz.R.color.white
            )
        }
    }

    /**
     * label is "on" or "off" from the push callbacks, and action is the channel id, sent as
     * settings_selection.
     */
    fun logPushAnalyticsEvent(label: String, action: String) {
        val bundle = AppUtils.createBundle("settings_selection", action,
            "event_category", "push_notifications",
            "event_action", "sticky_button",
            "event_label", label
        )
        FirebaseAnalytics.getInstance(context).logEvent("push_notifications", bundle)
    }


    /**
     * Gives false for no selection, for web or external ressorts and for the front page and ticker
     * ids, and true otherwise. The value is set before returning, so observers see it as soon as
     * they attach.
     */
    object ChannelVisibilityTransform : (ConfigMenuRessort?) -> LiveData<Boolean> {
        override fun invoke(ressort: ConfigMenuRessort?): LiveData<Boolean> {
            val result = MutableLiveData<Boolean>()
            result.value = ressort != null &&
                    !ressort.openWeb &&
                    !ressort.openExtern &&
                    ressort.id != "ece_frontpage" &&
                    ressort.id != "ticker"
            return result
        }
    }



    fun togglePushChannel() {
        // Returns without raising pushLoading when there is no selection or no push channel.
        val ressort = selectedRessort.value ?: return
        val ch = ressort.pushChannel ?: return
        pushLoading.value = true
        // A true answer is read as subscribed, the same reading PushToggleStateUpdater uses for
        // its labels.
        App.instance.applicationComponent.dataModule.pushController.checkTopicAvailable(ch, { isDisabled ->
            if (isDisabled) {
                //  Ressort hat Push => abbestellen
                App.instance.applicationComponent.dataModule.pushController.unsubscribeFromTopic(
                    ch, DisablePushCallback(
                        this,
                        ch
                    )
                )
            } else {
                //  Ressort hat kein Push => anbestellen
                App.instance.applicationComponent.dataModule.pushController.subscribeToTopic(
                    ch, null, EnablePushCallback(
                        this,
                        ch
                    )
                )
            }
        })
    }

    fun fetchSubscribedPushChannels() {
        // Any failure reading ElroNex topics yields an empty list, so every channel then shows
        // as unsubscribed.
        val list: List<String> = try {
            ElroNex.getInstance(App.instance.applicationContext).subscriptionTopics.toList()
        } catch (e: Exception) {
            emptyList()
        }
        Logger.forest.logDebug("fetchSubscribedPushChannels2: $list")
        // Through the pushChannelState mediator this re-runs loadPushChannelState and refreshes
        // the push label.
        subscribedChannels.value = list
    }

    // ===== Quickmenu functionality =====

    fun fetchQuickMenuRessorts() {
        val list = ArticleReadStatus.getQuickMenuRessortIds()
        Logger.forest.logDebug("fetchRessortsInQuickmenu: $list")
        // Through the fabStateLive mediator this re-runs updateFabState.
        quickMenuRessorts.value = list
    }

    private fun logQuickMenuEvent(label: String, action: String) {
        val bundle = AppUtils.createBundle("settings_selection", action,
            "event_category", "settings",
            "event_action", "sticky_button",
            "event_label", label
        )
        FirebaseAnalytics.getInstance(context).logEvent("quick_menu", bundle)
    }

    /**
     * Toggles the ressort's id in the stored quick menu, logs the change, saves the list and
     * reloads it so that fabStateLive updates. For example, removing a web ressort while
     * ressortHistory is empty also fires pcsCloseFabFeatureAction.
     */
    fun onFabQuickmenuClicked(ressortId: String, title: String, openWeb: Boolean) {
        val quickmenu = quickMenuRepository.getQuickMenuRessortIds()
        Logger.forest.logDebug("fabQuickmenuClicked old quickmenu: %s", quickmenu)

        val idForMenu =
            if (ressortId == quickMenuRepository.getLocalEditionId() && UrlUtils.localRessortEnabled) {
                "lokales"
            } else {
                ressortId
            }

        if (quickmenu.contains(idForMenu)) {
            quickmenu.remove(idForMenu)
            logQuickMenuEvent("off", title)
            if (ressortHistory.isEmpty() && openWeb) {
                // Both values are null, and the event still fires because PropertyChangeSupport
                // suppresses only equal non-null values.
                propertyChangeSupport.firePropertyChange("pcsCloseFabFeatureAction", null, null)
            }
        } else {
            quickmenu.add(idForMenu)
            logQuickMenuEvent("on", title)
        }

        Logger.forest.logDebug("fabQuickmenuClicked new quickmenu: %s", quickmenu)
        // Saved before fetching, because fetchQuickMenuRessorts reads the list back from
        // ArticleReadStatus.
        quickMenuRepository.saveQuickMenuRessortIds(quickmenu)
        fetchQuickMenuRessorts()
    }

}
