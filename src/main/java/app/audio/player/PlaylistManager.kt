/*
 * Keeps an in-memory play queue and a recently-heard list for the audio player, mirrors changes to
 * a remote playlist service and notifies the UI. Each mutating method follows the same path:
 * change playlistItems or recentlyHeard, stamp addedTimestamp or recentTimestamp in epoch seconds,
 * call pushPlaylistToServer, then send a local "playlist_updated" broadcast. Navigation methods
 * publish their choice through playerViewModel fields, so playerViewModel, audioConfig and
 * playlistConfiguration must be assigned before those calls. Per-item download position and add
 * time live in PlaylistPrefs, keyed by the item's data id.
 */
package app.audio.player

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem
import com.fenrevia.noz_shz.data.app.model.audio.playlist.SinglePlaylist
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import com.fenrevia.noz_shz.data.app.repository.config_ressort.MultiTypeHandler
import app.core.MultiCallback
import app.logging.Logger
import io.reactivex.disposables.CompositeDisposable
import app.support.AppUtils
import app.main.viewmodel.MainViewModel
import java.util.Date
import java.util.LinkedList
import java.util.stream.IntStream

object PlaylistManager {

    /**
     * Built once, on first access to the object: the installed app label plus " Android", e.g.
     * label "X" gives "X Android"; if the package lookup throws NameNotFoundException the label
     * becomes "Unknown".
     */
    val appLabel = String.format("%s Android", run {
        val applicationContext = App.instance.applicationContext
        var applicationInfo: ApplicationInfo? = null
        try {
            applicationInfo = applicationContext.packageManager.getApplicationInfo(applicationContext.applicationInfo.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }

        val applicationName: CharSequence
        if (applicationInfo != null) {
            applicationName = applicationContext.packageManager.getApplicationLabel(applicationInfo)
        } else {
            applicationName = "Unknown"
        }
        applicationName
    })

    /**
     * Must be set before setPlaylistItems runs, because its recently-heard maxItems caps the list
     * handed in there.
     */
    lateinit var playlistConfiguration : PlaylistConfiguration

    /**
     * Must be set before pushPlaylistToServer, which reads its projectId; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var audioConfig : AudioConfig

    /**
     * Play queue in order; addItem and addItemAt reject duplicate article ids, and index 0 is
     * where moveToNext wraps to.
     */
    @JvmField
    var playlistItems: MutableList<PlaylistItem> = LinkedList<PlaylistItem>()

    /**
     * Most recent first: removeAndRecord inserts at index 0 and evicts from the end.
     */
    @JvmField
    var recentlyHeard: MutableList<PlaylistItem> = LinkedList<PlaylistItem>()

    /**
     * Direct assignment only stores the flag; setShowPlaylist also pushes it to the view model.
     */
    @JvmField
    @set:JvmName("assignShowPlaylist")
    var showPlaylist: Boolean = false

    @JvmField
    @set:JvmName("assignCurrentItem")
    var currentItem: PlaylistItem? = null

    var maxItems = 40

    var maxRecentItems = 20

    /**
     * Epoch seconds of the last change to each list; toPostModel sends each with its list.
     */
    var addedTimestamp: Long = 0

    var recentTimestamp: Long = 0

    /**
     * One day in seconds: 60 * 60 * 24 = 86400.
     */
    var expirySeconds = (60 * 60 * 24).toLong()

    val downloadPrefs: PlaylistPrefs = PlaylistPrefs(App.instance.applicationContext)

    /**
     * Holds every server sync subscription started by pushPlaylistToServer.
     */
    val disposables = CompositeDisposable()

    var timeoutMillis = 30000

    /**
     * Must be set before moveToNext, moveToPrevious or setShowPlaylist, which write its fields.
     */
    lateinit var playerViewModel : MainViewModel

    /**
     * Inserts at a given position; a null item throws at the !! before anything changes, and a
     * duplicate article id returns early with no sync or broadcast. Unlike addItem, no add time is
     * stored in PlaylistPrefs and the broadcast carries no extra.
     */
    fun addItemAt(index: Int, item: PlaylistItem?) {
        App.instance.audioPlayerWidget?.refreshing = false
        // if the item is already in the list, don't add it.
        if (containsArticle(item!!.articleMetaData.articleId)) {
            return
        }
        // Index must lie within 0..size, or LinkedList.add throws.
        playlistItems.add(index, item)

        // if the item is the first to be added, make it current item
        if (playlistItems.size == 1) {
            currentItem = item
        }
        addedTimestamp = nowSeconds()
        pushPlaylistToServer()
        App.instance.sendLocalBroadcast(Intent("playlist_updated"))
    }

    fun addItem(item: PlaylistItem?) {
        App.instance.audioPlayerWidget?.refreshing = false
        // if the item is already in the list, don't add it.
        if (containsArticle(item!!.articleMetaData.articleId)) {
            Logger.forest.logInfo("Cannot add item into playlist as list contains already the same item")
            return
        }
        playlistItems.add(item)
        // remember when the item was added
        val data = item.articleMetaData.threeQdataId
        val time = System.currentTimeMillis()
        downloadPrefs.saveAddedTimestamp(time, data)

        // if the item is the first to be added, make it current item
        if (playlistItems.size == 1) {
            currentItem = item
        }
        addedTimestamp = nowSeconds()
        pushPlaylistToServer()
        val intent = Intent("playlist_updated")
        // Receivers can read the added article id from the "addedItem" extra.
        intent.putExtra("addedItem", item.articleMetaData.articleId)
        App.instance.sendLocalBroadcast(intent)
    }

    /**
     * Linear scan by article id; entries with null articleMetaData are skipped instead of failing.
     */
    fun containsArticle(articleId: Int): Boolean {
        for (item in playlistItems) {
            if (item.articleMetaData != null && item.articleMetaData.articleId == articleId) {
                return true
            }
        }

        return false
    }


    /**
     * The queue goes with addedTimestamp and the recently-heard list with recentTimestamp, both
     * tagged with appLabel.
     */
    fun toPostModel(): PlaylistPostModel {
        return PlaylistPostModel(Playlists(SinglePlaylist(playlistItems, appLabel, addedTimestamp), SinglePlaylist(recentlyHeard, appLabel, recentTimestamp)))
    }

    /**
     * Reads the position that PlaylistPrefs.saveIndex wrote under the bare data id, or 0 when none
     * was stored.
     */
    fun getSavedIndex(threeqDataId: String): Int {
        return downloadPrefs.preferences.getInt(threeqDataId, 0)
    }

    /**
     * Finds the current item by reference equality of its file, then picks a neighbour: when
     * current sits at index 0 the second item is returned, at any later index the first item. The
     * result is null when there is no current item, it is not found, or the list has fewer than
     * two items. E.g. [A,B,C] with current C yields A.
     */
    fun getPreviousItem(): PlaylistItem? {
        val current = currentItem
        var indexOfItem = -1
        if (current != null) {
            // items are matched by their file
            for (i in playlistItems.indices) {
                if (playlistItems[i].file === current.file) {
                    indexOfItem = i
                    break
                }
            }
        }
        return if (indexOfItem > -1 && playlistItems.size > 1) {
            if (indexOfItem > 0) {
                playlistItems[0]
            } else if (indexOfItem == 0 && playlistItems.size > indexOfItem + 1) {
                playlistItems[indexOfItem + 1]
            } else {
                null
            }
        } else null
    }

    /**
     * Advances to the item after current, wrapping to index 0 at the end or when current is not in
     * the list, e.g. [A,B,C] with current C gives A. With an empty list current is kept. The
     * result goes to playingPlaylistItem, which is set to null when there is no current item.
     */
    fun moveToNext(): PlaylistItem? {
        if (currentItem != null) {
            var indexOfItem = indexOfItem(currentItem!!, playlistItems)
            var nextItem: PlaylistItem? = currentItem
            if (indexOfItem >= 0 && playlistItems.size > indexOfItem + 1) {
                nextItem = playlistItems[indexOfItem + 1]
            } else if (playlistItems.size > 0) {
                indexOfItem = 0
                nextItem = playlistItems[indexOfItem]
            }
            playerViewModel.playingPlaylistItem.value = nextItem
            return nextItem
        } else {
            playerViewModel.playingPlaylistItem.value = null
        }

        return null
    }

    /**
     * Returns null for an empty list, for -1 and for any index past the end.
     */
    fun getItemAt(index: Int): PlaylistItem? {
        return if (playlistItems.isEmpty() || index == -1 || index > playlistItems.size - 1) null else playlistItems[index]
    }

    /**
     * Returns the index of the item with the given data id, or -1.
     */
    fun indexOfDataId(dataId: String): Int {
        var candidate: PlaylistItem? = null
        for (item in playlistItems) {
            if (item.articleMetaData.threeQdataId.equals(dataId)) {
                candidate = item
                break
            }
        }
        // If nothing matched, candidate is null and indexOf yields -1.
        return playlistItems.indexOf(candidate)
    }

    /**
     * Prefers the newest recently-heard entry. Only when that list is empty does it fall back to
     * the item before current, which is null at index 0 or when current is not found. The choice
     * goes to selectedPlaylistItem; with no current item and no history it is set to null.
     */
    fun moveToPrevious(): PlaylistItem? {
        var previousItem = if (recentlyHeard.size > 0) recentlyHeard[0] else null
        if (previousItem == null) {
            if (currentItem != null) {
                val index = indexOfItem(currentItem!!, playlistItems)
                if (index > 0) {
                    previousItem = playlistItems[index - 1]
                }
            } else {
                playerViewModel.selectedPlaylistItem.value = null
                return null
            }
        }

        playerViewModel.selectedPlaylistItem.value = previousItem
        return previousItem
    }

    /**
     * Null or empty ids are ignored; otherwise an event asks for the download to be removed, and
     * the stored position and add time are reset to 0.
     */
    fun removeDownloaded(threeqDataId: String?) {
        if (threeqDataId != null && !threeqDataId.isEmpty()) {
            App.instance.applicationComponent.getDataModule().getAppEventBus().postEvent(AppEvent.RemoveDownloadedItem(threeqDataId))
            downloadPrefs.saveIndex(0, threeqDataId)
            downloadPrefs.saveAddedTimestamp(0, threeqDataId)
        }
    }

    /**
     * Removes the first recently-heard entry with the article id and clears its download. If none
     * matches, the download step is skipped, but the timestamp, sync and broadcast still run.
     */
    fun removeFromRecent(articleId: Int) {
        App.instance.audioPlayerWidget?.refreshing = false
        // get the index of the playlistitem with the given articleId
        var indexToRemember = -1
        for (i in recentlyHeard.indices) {
            val playlistItem = recentlyHeard[i]
            if (playlistItem.articleMetaData.articleId == articleId) {
                indexToRemember = i
                break
            }
        }
        // getOrNull turns the -1 not-found index into null, which removeDownloaded ignores.
        val item = recentlyHeard.getOrNull(indexToRemember)
        removeDownloaded(item?.articleMetaData?.threeQdataId)

        if (indexToRemember >= 0) {
            recentlyHeard.removeAt(indexToRemember)
        }
        recentTimestamp = nowSeconds()
        pushPlaylistToServer()
        App.instance.sendLocalBroadcast(Intent("playlist_updated"))
    }

    /**
     * Removes the first queue item with the article id, optionally puts it at the front of history
     * and deletes its download, then reselects a previous item. The recentlyHeard parameter
     * shadows the field, so the list is reached through this.recentlyHeard below.
     */
    fun removeAndRecord(articleId: Int, recentlyHeard: Boolean, removeDownloaded: Boolean) {
        App.instance.audioPlayerWidget?.refreshing = false
        // get the index of the playlistitem with the given articleId
        var indexToRemember = -1
        for (i in playlistItems.indices) {
            val playlistItem = playlistItems[i]
            if (playlistItem.articleMetaData.articleId == articleId) {
                indexToRemember = i
                break
            }
        }
        if (indexToRemember >= 0) {
            var alreadyThere = false
            for (recently in this.recentlyHeard) {
                if (recently.articleMetaData.articleId == articleId) {
                    alreadyThere = true
                    break
                }
            }
            if (!alreadyThere && recentlyHeard) {
                // At most one entry is evicted: with maxRecentItems 20 and 20 entries the oldest
                // is dropped and the new one inserted, keeping 20.
                if (this.recentlyHeard.size + 1 > maxRecentItems && this.recentlyHeard.size != 0) {
                    this.recentlyHeard.removeAt(this.recentlyHeard.size - 1)
                }
                this.recentlyHeard.add(0, playlistItems[indexToRemember])
            }
            val item = getItemAt(indexToRemember)!!
            if (removeDownloaded) {
                removeDownloaded(item.articleMetaData.threeQdataId)
            }
            // The stored position is reset even when the download is kept.
            downloadPrefs.saveIndex(0, item.articleMetaData.threeQdataId)
            playlistItems.removeAt(indexToRemember)
            // Runs after the removal, so its fallback to the item before current sees the
            // shortened list.
            moveToPrevious()
        }
        // Both lists are stamped and synced even when the article was not found.
        this.recentTimestamp = nowSeconds()
        this.addedTimestamp = nowSeconds()
        pushPlaylistToServer()
        App.instance.sendLocalBroadcast(Intent("playlist_updated"))
    }

    /**
     * Keeps the field and the view model's audioPlayerVisible in step.
     */
    fun setShowPlaylist(showPlaylist: Boolean) {
        this.showPlaylist = showPlaylist
        playerViewModel.audioPlayerVisible.value = this.showPlaylist
    }

    /**
     * Despite the setter-like name, this replaces recentlyHeard, not the queue. The given list is
     * trimmed from the end, in place, to the configured recently-heard maximum, e.g. 25 items with
     * a maximum of 20 lose their last 5.
     */
    @JvmName("replaceRecentlyHeard")
    fun setPlaylistItems(items: MutableList<PlaylistItem>) {
        while (items.size > playlistConfiguration.config.playlists.recentlyHeard.maxItems.toInt()) {
            items.removeAt(items.size - 1)
        }
        this.recentlyHeard = items
    }

    /**
     * Unlike direct assignment, this also broadcasts "playlist_updated".
     */
    fun setCurrentItem(item: PlaylistItem?) {
        currentItem = item
        App.instance.sendLocalBroadcast(Intent("playlist_updated"))
    }

    /**
     * Runs only when AudioRepository.SHOW_PLAYLIST is set and a temporary user id exists;
     * otherwise it returns silently. Fetches the server playlists for the project and playlist id
     * and hands them to PlaylistMapper for the follow-up request. The work runs on the IO
     * scheduler, and results arrive on the main scheduler.
     */
    fun pushPlaylistToServer() {
        val audioRepository: AudioRepository = App.instance.applicationComponent.getDataModule().getAudioRepository()
        if (AudioRepository.SHOW_PLAYLIST) {
            val temporaryId = AppUtils.getTempUserId(App.instance.applicationComponent.getSharedPreferencesModule()) ?: return
            val playlistId = AppUtils.getOrCreatePlaylistId(temporaryId, App.instance.applicationComponent.getSharedPreferencesModule())
            val d = App.instance.applicationComponent.getDataModule().getAudioRepository().getPlaylists(audioConfig.projectId, playlistId).flatMap(PlaylistMapper(this, audioRepository, playlistId) as io.reactivex.functions.Function<PlaylistResponse, io.reactivex.Observable<PlaylistPostModel>>).subscribeOn(App.instance.applicationComponent.getThreadingModule().getIoScheduler()).observeOn(App.instance.applicationComponent.getThreadingModule().getMainScheduler()).subscribe(MultiTypeHandler(this, 16), MultiCallback(this, 15))
            disposables.add(d)
        }
    }

    /**
     * Returns the first index accepted by ArticleIdPredicate, or -1 if none is.
     */
    fun indexOfItem(item: PlaylistItem, list: List<PlaylistItem>): Int {
        return IntStream.range(0, list.size).filter(ArticleIdPredicate(item, list))
                .findFirst().orElse(-1)
    }

    /**
     * Integer division truncates, e.g. 12_999 ms gives 12 s.
     */
    fun nowSeconds(): Long {
        return Date().time / 1000
    }

}
