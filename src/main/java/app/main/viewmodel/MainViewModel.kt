/*
 * Holds the main screen's state and one-off signals as LiveData, SingleLiveEvent streams and a
 * PropertyChangeSupport that sends named actions to registered listeners. When the view model is
 * created, two coroutines listen on the app event bus for purchase success and failure. Each such
 * event is passed on as a named property change on the main thread. The helper methods fire the
 * other named actions, always with a null old value, so PropertyChangeSupport delivers every call
 * even when the new value repeats. Per-item playlist state is created on first request and cached
 * by item id, so all callers asking for the same id share one LiveData.
 */
package app.main.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.SingleLiveEvent
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.component.module.eventbus.AppEventBus
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import java.beans.PropertyChangeSupport
import java.util.HashMap
import java.util.HashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel : ViewModel() {

    // -------------------------------------------------------------------------
    // App event bus — subscribe for OnPurchaseSuccessful / OnPurchaseFailed
    // and forward them as pcsSubscriptionPurchasedAction / pcsSubscriptionPurchasingErrorAction.
    // -------------------------------------------------------------------------

    val appEventBus: AppEventBus =
        App.instance.applicationComponent.dataModule.appEventBus

    /**
     * Starts at false, unlike the other LiveData here, which hold null until they are first set.
     */
    @JvmField val isBusy: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Both collectors run in viewModelScope, so they stop when the view model is cleared. They
     * read the bus on IO but switch to Main before firing, so listeners run on the main thread.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels a delivery that is still running when a newer success event
            // arrives, so only the latest one is sure to reach listeners.
            appEventBus.events
                .filterIsInstance<AppEvent.OnPurchaseSuccessful>()
                .collectLatest { event ->
                    withContext(Dispatchers.Main) {
                        propertyChangeSupport.firePropertyChange(
                            "pcsSubscriptionPurchasedAction", null, event.purchase.toString()
                        )
                    }
                }
        }
        viewModelScope.launch(Dispatchers.IO) {
            appEventBus.events
                .filterIsInstance<AppEvent.OnPurchaseFailed>()
                .collectLatest { event ->
                    withContext(Dispatchers.Main) {
                        // A failure sends the event's debug message as the new value, while a
                        // success sends the purchase's string form.
                        propertyChangeSupport.firePropertyChange(
                            "pcsSubscriptionPurchasingErrorAction", null, event.debugMessage
                        )
                    }
                }
        }
    }

    // --- Single live events ---

    val pageTitleEvents: SingleLiveEvent<String> = SingleLiveEvent()
    val selectedLocation: SingleLiveEvent<String> = SingleLiveEvent()
    @JvmField val navigationEvents: SingleLiveEvent<String> = SingleLiveEvent()
    @JvmField val audioEvents: SingleLiveEvent<String> = SingleLiveEvent()
    @JvmField val subscriptionEvents: SingleLiveEvent<String> = SingleLiveEvent()
    @JvmField val errorEvents: SingleLiveEvent<String> = SingleLiveEvent()
    @JvmField val searchEvents: SingleLiveEvent<String> = SingleLiveEvent()
    val menuEvents: SingleLiveEvent<String> = SingleLiveEvent()
    val ressortEvents: SingleLiveEvent<String> = SingleLiveEvent()
    val loginEvents: SingleLiveEvent<String> = SingleLiveEvent()
    val sessionEvents: SingleLiveEvent<String> = SingleLiveEvent()
    val settingsEvents: SingleLiveEvent<String> = SingleLiveEvent()
    val shareEvents: SingleLiveEvent<String> = SingleLiveEvent()
    val downloadEvents: SingleLiveEvent<String> = SingleLiveEvent()
    val refreshEvents: SingleLiveEvent<String> = SingleLiveEvent()

    val showSubscriptionVacation: MutableLiveData<Boolean> = MutableLiveData()

    // --- Web URL / error message ---

    val shareText: MutableLiveData<String> = MutableLiveData()
    val pageUrl: MutableLiveData<String> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()

    @JvmField val selectedTabIndex: MutableLiveData<Int> = MutableLiveData()

    // Tracking name of the page the ressort pager shows (set by RessortPagerAdapter.trackNavigation).
    @JvmField val currentRessort: MutableLiveData<String> = MutableLiveData()

    // --- Audio-related LiveData ---

    val audioPlayerVisible: MutableLiveData<Boolean> = MutableLiveData()

    // Per-item playlist state, created on first request.
    val playlistStates: HashMap<Int, MutableLiveData<AudioRepository.ItemPlaylistState>> = HashMap()

    /**
     * Returns the cached LiveData for itemId, or creates and caches one. Because postValue sets
     * NOT_AVAILABLE asynchronously on the main thread, a freshly created instance still reads null
     * until that post runs.
     */
    fun getPlaylistState(itemId: Int): MutableLiveData<AudioRepository.ItemPlaylistState> {
        return playlistStates.getOrPut(itemId) {
            MutableLiveData<AudioRepository.ItemPlaylistState>().also {
                it.postValue(AudioRepository.ItemPlaylistState.NOT_AVAILABLE)
            }
        }
    }

    // --- Navigation / PropertyChangeSupport ---

    /**
     * Fires named actions to the registered property change listeners.
     */
    @JvmField val propertyChangeSupport: PropertyChangeSupport = PropertyChangeSupport(this)

    val stringSet: HashSet<String> = HashSet()

    val selectedPlaylistItem: MutableLiveData<PlaylistItem> = MutableLiveData()
    val playingPlaylistItem: MutableLiveData<PlaylistItem> = MutableLiveData()

    val stringData: MutableLiveData<String> = MutableLiveData()

    @JvmField var pendingRedirect: Boolean = false
    @JvmField var config: Config? = null

    // =========================================================================
    // Convenience methods
    // =========================================================================

    fun selectLocation(locationId: String, locationTitle: String) {
        // Joins id and title into one string with three underscores; for example, id "7" and title
        // "Harbour" give "7___Harbour". setValue must be called on the main thread.
        selectedLocation.setValue("${locationId}___${locationTitle}")
    }

    fun openUrlFragment(arguments: Bundle?) {
        // The null old value makes the event fire on every call, even when the same Bundle, or
        // null, is passed twice.
        propertyChangeSupport.firePropertyChange("pcsOpenUrlFragmentAction", null, arguments)
    }

    fun openAudioPlayer() {
        // Fires even though both values are null, because PropertyChangeSupport skips an event
        // only when the old and new values are equal and both non-null.
        propertyChangeSupport.firePropertyChange("pcsOpenAudioPlayerAction", null, null)
    }

    fun notifyAudioPlayerWidget(useForParticular: Boolean?) {
        propertyChangeSupport.firePropertyChange(
            "pcsShowAudioPlayerWidgetAction", null, useForParticular
        )
    }

    fun notifyAudioPlayerWidgetDirect(value: Boolean?) {
        // When the audio feature flag is off, this call does nothing and no listener is told;
        // notifyAudioPlayerWidget has no such check.
        if (AudioRepository.HAS_AUDIO_FEATURE) {
            propertyChangeSupport.firePropertyChange(
                "pcsShowAudioPlayerWidgetDirectAction", null, value
            )
        }
    }
}
