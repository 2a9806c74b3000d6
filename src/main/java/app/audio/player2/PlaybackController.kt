/*
 * Runs one NexxPLAY audio player for the current activity: it plays or resumes playlist items,
 * downloads items for offline use and removes them again, and reports player errors.
 * attachActivity must run first, because it fills the lateinit fields (player, viewModel,
 * playlist, activity) that the other methods read; audioRepository and errorKeywords are not
 * assigned here and must be set before a download or error event arrives. Player callbacks write
 * per-item download states into PlaylistManager.downloadPrefs and post the item id to LiveData on
 * MainViewModel. An ended event moves on through advancePlaylist. An error is shown in a Snackbar,
 * or in a Toast if that fails, and sent to Crashlytics.
 */
package app.audio.player2

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import app.logging.Logger
import app.main.viewmodel.MainViewModel
import app.audio.player.ItemFieldFunction
import app.audio.player.PlaylistManager
import app.audio.player.ThreeQDataComparator
import app.ressort.MenuPredicate
import app.livedata.ConnectionLiveData
import app.livedata.ConnectivityReceiver
import app.support.AppUtils
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.eventbus.AudioStatusObserver
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import de.shz.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.stream.Collectors
import tv.calbeto.android.play.NexxPLAY
import tv.calbeto.android.play.NexxPLAYConfiguration
import tv.calbeto.android.play.NexxPLAYEnvironment
import tv.calbeto.android.play.NexxPLAYNotification
import tv.calbeto.android.play.enums.Event
import tv.calbeto.android.play.player.IPlayer

/**
 * The overridden download and storage methods come from AudioStatusObserverInterface; each of them
 * uses player, so it must run after attachActivity.
 */
class PlaybackController : AudioStatusObserver.AudioStatusObserverInterface {

    /**
     * Every attachActivity call puts a new instance here, including the call made after a player
     * error.
     */
    lateinit var player: NexxPLAY

    lateinit var lifecycleOwner: LifecycleOwner
    lateinit var viewModel: MainViewModel
    lateinit var playlist: PlaylistManager
    lateinit var audioRepository: AudioRepository
    lateinit var activity: Activity

    var playerContainer: FrameLayout? = null

    lateinit var playerConfiguration: NexxPLAYConfiguration

    /**
     * Substrings to look for in an error's "title - text"; a match replaces the message shown with
     * the localized not-found text.
     */
    lateinit var errorKeywords: Array<String>
    /**
     * The previous toast and snackbar are kept so that a new error cancels or dismisses them
     * before it shows its own.
     */
    var toast: Toast? = null
    var snackbar: Snackbar? = null
    /**
     * A new instance is created on each ON_RESUME and disposed on the ON_PAUSE that follows.
     */
    lateinit var subscription: SubscribeComponent

    /**
     * The activity must be a LifecycleOwner and a FragmentActivity, or the casts in this method
     * throw.
     */
    fun attachActivity(currentActivity: Activity) {
        // A reset after a player error keeps the observers already added for this activity.
        val reattach = this::lifecycleOwner.isInitialized && lifecycleOwner === currentActivity
        lifecycleOwner = currentActivity as LifecycleOwner
        activity = currentActivity
        if (!reattach) lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun connectListener() {
                subscription = SubscribeComponent()
            }
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun disconnectListener() {
                subscription.dispose()
            }
        })

        // The ViewModel is scoped to the activity, so reattaching after an error returns the same
        // MainViewModel and its LiveData observers keep working.
        viewModel = ViewModelProvider(activity as FragmentActivity).get(MainViewModel::class.java)
        playlist = PlaylistManager

        // The player gets a detached FrameLayout made from the application context as its
        // container, not a view from the activity's layout.
        val dummyContext = FrameLayout(App.instance.applicationContext)
        player = NexxPLAY(activity, dummyContext, activity.window)

        // configureEnvironment reads both `activity` and `player`, so it can only run after both
        // are assigned above.
        configureEnvironment()

        // This configuration is passed to each startPlayWithRemoteMedia call, so every remote item
        // starts playing as soon as it loads.
        playerConfiguration = NexxPLAYConfiguration(ConfigMap().apply {
            put("autoPlay", 1)
        })

        player.addPlaystateListener(object : NexxPLAYNotification.Listener {
            override fun onPlayerStateChanged(playing: Boolean, state: IPlayer.State) {
                Logger.forest.logWarning("[PLAYER] onPlayerStateChanged $playing, state=$state")
            }

            override fun onFullScreen(isFullScreen: Boolean) {}

            // The string template prints a null part literally: title null with text "x" gives
            // "null - x", and the keyword check then runs on that string.
            override fun onPlayerError(errorTitle: String?, errorText: String?) {
                var text = "$errorTitle - $errorText"
                Logger.forest.logWarning("[PLAYER] onPlayerError ${text}")

                // known error texts are replaced by a readable message
                for (keyword in errorKeywords) {
                    if (text.contains(keyword)) {
                        text = currentActivity.getString(R.string.audio_not_found_error)
                        break
                    }
                }
                // The user sees the text that may have been replaced, while Crashlytics gets the
                // raw title and text, with null turned into "".
                showError(text, errorTitle ?: "", errorText ?: "", currentActivity)

                // Reset the player after an error
                player.removePlaystateListener(this)
                // The old player is shut down, and its listener removed, before attachActivity
                // builds a new one, so two players never deliver events to this controller.
                player.onActivityDestroyed()
                Logger.forest.logWarning("[PLAYER] Reinitialize Player after error")
                // Playback stops with the error, so the playlist is marked as not showing.
                playlist.setShowPlaylist(false)
                // This repeats the setup with a new NexxPLAY and configuration, for the same
                // activity's observers.
                attachActivity(currentActivity)
            }

            // Download states are saved per item id: 1 when started, 2 when ready (also when the
            // file already exists), 0 after a failure or removal; downloadWholePlaylist writes 3
            // for queued items. Started, ready and failed ids go to errorMessage, shareText and
            // pageUrl. A failed cast of the payload throws and is only logged, so that event is
            // dropped.
            override fun onPlayerEvent(playerEvent: NexxPLAYNotification.IPlayerEvent) {
                Logger.forest.logWarning("[PLAYER] onPlayerEvent ${playerEvent.event}")
                try {
                    when (playerEvent.event) {
                        // Event names arrive as strings, so they are compared with the enum
                        // constants' names.
                        Event.downloadstarted.name -> {
                            val itemId = playerEvent.body["externalReference"] as String?
                            PlaylistManager.downloadPrefs.saveIndex(1, itemId)
                            viewModel.errorMessage.postValue(itemId)
                        }

                        Event.downloadprogress.name -> {
                            playerEvent.data["progress"] as Float
                        }

                        Event.downloaderror.name -> {
                            val error = playerEvent.data["error"] as String
                            val itemId = playerEvent.body["externalReference"] as String?
                            if (error == "file exists already") {
                                PlaylistManager.downloadPrefs.saveIndex(2, itemId)
                                viewModel.shareText.postValue(itemId)
                            } else {
                                // On any other failure, a non-null item's error is counted, its
                                // state is reset to 0, its partial local media is removed and its
                                // id is posted.
                                if (itemId != null) {
                                    audioRepository.countDownloadError(itemId)
                                }
                                Logger.forest.logInfo("Download Error %s", "mediaId:$itemId, $error")
                                PlaylistManager.downloadPrefs.saveIndex(0, itemId)
                                if (itemId != null) removeDownloadedItem(itemId)
                                viewModel.pageUrl.postValue(itemId)
                            }
                        }

                        Event.downloadready.name -> {
                            val itemId = playerEvent.body["externalReference"] as String?
                            PlaylistManager.downloadPrefs.saveIndex(2, itemId)
                            viewModel.shareText.postValue(itemId)
                        }

                        Event.pause.name -> {
                            PlaylistManager.setShowPlaylist(false)
                        }

                        Event.play.name -> {
                            PlaylistManager.setShowPlaylist(true)
                        }

                        Event.ended.name -> {
                            // The listener is an anonymous object, so the controller is passed
                            // through the qualified this.
                            advancePlaylist(this@PlaybackController)
                        }
                    }
                } catch (ex: Exception) {
                    Logger.logError(ex)
                }
            }
        })

        val context = App.instance.applicationContext
        val connectionLiveData = ConnectionLiveData()
        connectionLiveData.receiver = ConnectivityReceiver(connectionLiveData)
        connectionLiveData.context = context
        // On a reattach for the same activity the observer already exists, so it is not added a
        // second time.
        if (!reattach) connectionLiveData.observe(lifecycleOwner, ConnectionObserver())
    }

    /**
     * If building or showing the Snackbar throws anywhere, errorShown turns false and a Toast
     * shows the same text. recordError runs only after the Snackbar has shown, or else in the
     * Toast branch, so each error is recorded once whichever path displays it.
     */
    fun showError(text: String, error: String, errorMessage: String, activity: Activity) {
        var errorShown = true
        try {
            snackbar?.dismiss()
            val s = Snackbar.make(
                activity.findViewById<View>(android.R.id.content)!!,
                text,
                Snackbar.LENGTH_SHORT
            )
            s.let {
                val layout = it.view as ViewGroup
                try {
                    // The action dismisses the `snackbar` field, which holds this Snackbar by the
                    // time the action can be tapped.
                    it.setAction(activity.getString(R.string.close_error_view)) { snackbar?.dismiss() }
                    // This assumes the Material layout has a SnackbarContentLayout as its first
                    // child; otherwise the cast throws and the Toast fallback is used.
                    val v: View = layout.getChildAt(0)
                    val f = (v as SnackbarContentLayout)
                    f.actionView.setTextColor(Color.WHITE)
                    snackbar = it
                    val tv = layout.findViewById<TextView>(R.id.snackbar_text)
                    tv!!.maxLines = 3
                    snackbar?.show()
                    recordError(error, errorMessage)
                } catch (e: Exception) {
                    errorShown = false
                }
            }
        } catch (e: Exception) {
            errorShown = false
        }

        if (!errorShown) {
            toast?.cancel()
            toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT)
            toast?.show()
            recordError(error, errorMessage)
        }
    }

    /**
     * The duration is read as milliseconds and integer division truncates it: 90500 gives 90. It
     * returns 0 while there is no playback state.
     */
    fun durationSeconds(): Int {
        val currentPlaybackState = player.currentPlaybackState
        if (currentPlaybackState != null) {
            return currentPlaybackState.duration.toInt() / 1000
        }
        return 0
    }

    /**
     * Returns null instead of throwing when attachActivity has not yet set playlist.
     */
    fun getCurrentPlaylistItem(): PlaylistItem? =
        if (::playlist.isInitialized) playlist.currentItem else null

    /**
     * Nothing happens unless both the configured domain and the item's threeQdataId are non-empty;
     * a skipped item gives no error and leaves the playlist as it was.
     */
    fun playRemoteItem(file: PlaylistItem) {
        if (AppUtils.isNullOrEmpty(AudioRepository.THREE_Q_DOMAIN).not()) {
            val articleMetaData = file.articleMetaData
            val ampLink = articleMetaData.ampLink
            if (AppUtils.isNullOrEmpty(articleMetaData.threeQdataId).not()) {
                player.startPlayWithRemoteMedia("audio", file.articleMetaData.threeQdataId, "3q", playerConfiguration)
                playlist.setCurrentItem(file)
                playlist.moveToPrevious()
                playlist.moveToNext()
                playlist.setShowPlaylist(true)
            }
        }
    }

    /**
     * If the requested item is already the loaded media, playback resumes where it stopped instead
     * of reloading from the start. Any exception is logged and the call does nothing.
     */
    fun playItem(file: PlaylistItem?) {
        if (file != null) {
            try {
                val articleMetaData = file.articleMetaData
                if (articleMetaData != null) {
                    val itemId = articleMetaData.threeQdataId
                    if (::player.isInitialized && itemId != null) {
                        // resume instead of restarting when the item is already loaded
                        val currentId = player.currentMedia?.remoteReference
                        if (currentId != null && currentId == itemId) {
                            player.play()
                            playlist.setShowPlaylist(true)
                            return
                        }
                    }
                    playRemoteItem(file)
                }
            } catch (ex: Exception) {
                Logger.logError(ex)
            }
        }
    }

    /**
     * Each id is checked with isDownloadAllowed on its own. The environment is applied again
     * before every download, and a failing item is printed and skipped.
     */
    override fun downloadPlaylist(newItems: List<String>) {
        try {
            // A null list throws at the `!!`. That exception is caught and printed along with any
            // other failure, and a failing item does not stop the items after it.
            for (itemId in newItems) {
                try {
                    if (audioRepository.isDownloadAllowed(itemId)) {
                        configureEnvironment()
                        player.startDownloadLocalMedia(itemId,"audio","3q")
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun downloadSingleArticle(itemId: String) {
        configureEnvironment()
        player.startDownloadLocalMedia(itemId,"audio","3q")
    }

    /**
     * Runs only when the audio config, its domain and project ids, and a temporary user id are all
     * present. Ids from items with a threeQdataId are sorted and mapped, ids already stored with
     * state 2 are dropped, and MenuPredicate(1) filters the rest. Example: ids a, b, c with b
     * stored as 2 leave a and c, if the predicate keeps them; they are marked 3 and downloaded.
     */
    override fun downloadWholePlaylist() {
        val prefs: SharedPreferencesModule = App.instance.applicationComponent.sharedPreferencesModule
        val config = playlist.audioConfig
        val userId = AppUtils.getTempUserId(prefs)
        if (config == null ||
            config.threeQDomainId == null ||
            config.projectId == null ||
            userId == null
        ) return
        val newItems = playlist.playlistItems
            .stream()
            .filter { item -> !AppUtils.isNullOrEmpty(item.articleMetaData.threeQdataId) }
            .sorted(ThreeQDataComparator(playlist))
            .map { item -> ItemFieldFunction(0).apply(item) as String }
            .collect(Collectors.toList())
        val blackList = ArrayList<String>()
        // ids stored with state 2, skipping keys that carry the prefs' own prefix
        val downloadPrefs = PlaylistManager.downloadPrefs
        val downloadedIds = ArrayList<String>()
        // Only Int values equal to 2 count, so failed (0), started (1) and queued (3) items are
        // downloaded again.
        for ((key, value) in downloadPrefs.preferences.all) {
            if (!key.startsWith(downloadPrefs.keyPrefix, false) && value is Int && value == 2) {
                downloadedIds.add(key)
            }
        }
        blackList.addAll(downloadedIds)
        if (!newItems.isEmpty()) {
            val filteredItems = newItems.stream()
                .filter { mediaId -> !blackList.contains(mediaId) }
                .filter(MenuPredicate(1))
                .collect(Collectors.toList())
            // When nothing is left after filtering, no state is written and no download starts.
            if (filteredItems.isEmpty()) return
            for (mediaId in filteredItems) {
                PlaylistManager.downloadPrefs.saveIndex(3, mediaId)
            }
            downloadPlaylist(filteredItems)
        }
    }

    /**
     * Removes the local file and sets the item's state back to 0, so downloadWholePlaylist will
     * pick it up again.
     */
    override fun removeDownloadedItem(itemId: String) {
        player.removeLocalMedia(itemId,"audio", null)
        PlaylistManager.downloadPrefs.saveIndex(0, itemId)
    }

    /**
     * Clears every stored download state, not only the finished ones, then removes all local audio
     * media.
     */
    override fun deletePlaylistDownloads() {
        val manager = PlaylistManager
        App.instance.sendLocalBroadcast(Intent("playlist_updated"))
        manager.downloadPrefs.preferences.edit().clear().apply()
        player.clearLocalMedia("audio")
    }

    /**
     * If moving to the next item gives a different file, that item plays. Otherwise playback
     * pauses, the progress bar property gets the current duration, and playingPlaylistItem is
     * cleared. In both cases the old current article is then removed and recorded, with `playing`
     * telling whether playback continues.
     */
    fun syncPlayback() {
        var playing = false
        val current = playlist.currentItem
        val next: PlaylistItem?
        next = playlist.moveToNext()
        if (next != null && next.file != current!!.file) {
            playing = true
            playItem(next)
        } else {
            pausePlayback()
            val seconds = durationSeconds()
            if (AudioRepository.HAS_AUDIO_FEATURE) {
                viewModel.propertyChangeSupport.firePropertyChange("pcsSetAudioProgressBar", null, seconds)
            }
            viewModel.playingPlaylistItem.value = null
        }
        val articleMetaData = current?.articleMetaData
        if (articleMetaData != null) {
            playlist.removeAndRecord(articleMetaData.articleId, true, playing)
        }
    }

    /**
     * Bytes become MiB by dividing by 1048576 and are rounded up to one decimal: 1572864 bytes
     * gives "1.5 MB", 1600000 gives 1.5258… and so "1.6 MB", and 0 gives "0.0 MB".
     */
    override fun calculateUsedStorage() {
        val usedSpace = player.diskSpaceUsedForLocalMedia()
        val fileSize = usedSpace / 1048576.0
        if (usedSpace != 0L) {
            Math.round(10.0 * fileSize)
        }
        val fileSizeStr = BigDecimal(fileSize).setScale(1, RoundingMode.UP).toString() + " MB"
        viewModel.stringData.postValue(fileSizeStr)
    }

    /**
     * The playlist is marked as not showing together with the pause, as the pause event handler
     * also does.
     */
    fun pausePlayback(){
        player.pause()
        playlist.setShowPlaylist(false)
    }

    companion object {

        /**
         * Wraps the domain id as the only "domain" entry that NexxPLAYEnvironment is built from.
         */
        class DomainEnvironmentMap(domain: String) : HashMap<String, Any>() {
            init {
                put("domain", domain)
            }
        }

        @JvmStatic
        fun advancePlaylist(controller: PlaybackController) {
            with(controller) {
                var newItem: PlaylistItem? = null
                val current = playlist.currentItem
                if (current != null && playlist.containsArticle(current.articleMetaData.articleId)) {
                    newItem = playlist.getPreviousItem()
                    // The last argument records whether another item will follow.
                    playlist.removeAndRecord(current.articleMetaData.articleId, true, newItem != null)
                    val articleId = current.articleMetaData.articleId
                    viewModel.getPlaylistState(articleId).value = AudioRepository.ItemPlaylistState.NOT_IN_PLAYLIST
                    App.instance.sendLocalBroadcast(Intent("playlist_item_state_updated"))

                    if (newItem == null) {
                        playlist.setShowPlaylist(false)
                        // The seek and pause are skipped when the player has no playback state,
                        // which avoids acting on a player that has loaded nothing.
                        if(player.currentPlaybackState != null) {
                            player.seekTo(0f)
                            pausePlayback()
                        }
                        val intent = Intent("player_finished")
                        intent.putExtra("playlistItem", current.articleMetaData.threeQdataId)
                        App.instance.sendLocalBroadcast(intent)
                        return
                    }
                } else if (playlist.playlistItems.size > 0) {
                    newItem = playlist.getItemAt(0)
                    if (newItem == null) {
                        playlist.setShowPlaylist(false)
                        return
                    }
                } else {
                    playlist.setShowPlaylist(false)
                    if(player.currentPlaybackState != null) {
                        player.seekTo(0f)
                        pausePlayback()
                    }
                    return
                }
                playItem(newItem)
            }
        }

        @JvmStatic
        fun recordError(error: String?, message: String) {
            try {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log(message)
                crashlytics.recordException(Throwable(error ?: ""))
            } catch (ex: Exception) {
                Logger.logError(ex)
            }
        }
    }

    /**
     * Key-value options from which NexxPLAYConfiguration is built.
     */
    class ConfigMap : HashMap<String, Any>()

    /**
     * An empty domain shows an error but does not stop setup: the player still gets an environment
     * with the fixed fallback id. It needs `activity` to be set for that error.
     */
    fun configureEnvironment() {
        if (AppUtils.isNullOrEmpty(AudioRepository.THREE_Q_DOMAIN)) {
            val msg: String = "domainId is null or empty (${AudioRepository.THREE_Q_DOMAIN})"
            showError(msg, msg, msg, activity)
        }
        val nexxDomainID = if (AppUtils.isNullOrEmpty(AudioRepository.THREE_Q_DOMAIN)) "12136" else AudioRepository.THREE_Q_DOMAIN
        val environment = NexxPLAYEnvironment(DomainEnvironmentMap(nexxDomainID))
        player.setEnvironment(environment)
    }
}
