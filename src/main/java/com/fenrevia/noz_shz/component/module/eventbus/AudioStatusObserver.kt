/*
 * Turns app-wide events from the shared bus into calls on an audio download and storage callback.
 * Construction immediately launches six collectors, one per event type. Each collector narrows the
 * bus stream with filterIsInstance and passes the event's payload through a private logging
 * wrapper to the matching interface method. Because every collector is its own coroutine, events
 * of one type are handled in order, while events of different types may run concurrently and in
 * any relative order.
 */
package com.fenrevia.noz_shz.component.module.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * Observes audio related app events and forwards them to [audioStatusObserverInterface].
 */
class AudioStatusObserver(
    val appEventBus: AppEventBus, val audioStatusObserverInterface: AudioStatusObserverInterface
) {

    /**
     * Implemented by whoever owns the download and storage work; every method is called from
     * Dispatchers.IO worker threads, not the main thread.
     */
    interface AudioStatusObserverInterface {
        fun removeDownloadedItem(threeQdataId: String)

        fun downloadSingleArticle(threeQdataId: String)

        fun deletePlaylistDownloads()

        fun downloadPlaylist(itemIdList: List<String>)

        fun downloadWholePlaylist()

        fun calculateUsedStorage()
    }

    /**
     * SupervisorJob keeps one collector's failure from cancelling the other five, and the IO
     * dispatcher lets the callbacks do blocking disk or network work.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Collection starts during construction, so audioStatusObserverInterface is called as soon as
     * a matching event arrives after that.
     */
    init {
        scope.launch {
            appEventBus.events.filterIsInstance<AppEvent.RemoveDownloadedItem>()
                .collect { event ->
                    removeDownloadedItem(event.threeQdataId)
                }
        }

        scope.launch {
            appEventBus.events.filterIsInstance<AppEvent.DeletePlaylistDownloads>()
                .collect { event ->
                    deletePlaylistDownloads()
                }
        }

        scope.launch {
            appEventBus.events.filterIsInstance<AppEvent.DownloadSingleArticle>()
                .collect { event ->
                    downloadSingleArticle(event.threeQdataId)
                }
        }

        scope.launch {
            // This event's threeQdataId holds a list of item ids, which is forwarded whole as the
            // playlist.
            appEventBus.events.filterIsInstance<AppEvent.DownloadPlaylist>()
                .collect { event ->
                    downloadPlaylist(event.threeQdataId)
                }
        }

        scope.launch {
            appEventBus.events.filterIsInstance<AppEvent.DownloadWholePlaylist>()
                .collect {
                    downloadWholePlaylist()
                }
        }

        scope.launch {
            appEventBus.events.filterIsInstance<AppEvent.CalculateUsedStorage>()
                .collect {
                    calculateUsedStorage()
                }
        }

    }


    /**
     * Calculate used storage
     */
    private fun calculateUsedStorage() {
        timber.log.Timber.d("AudioStatusObserver Event: CalculateUsedStorage ")

        audioStatusObserverInterface.calculateUsedStorage()

    }

    /**
     * Delete playlist downloads
     */
    private fun deletePlaylistDownloads() {
        timber.log.Timber.d("AudioStatusObserver Event: DeletePlaylistDownloads ")
        audioStatusObserverInterface.deletePlaylistDownloads()

    }

    /**
     * Download playlist
     */
    private fun downloadPlaylist(itemIdList: List<String>) {
        // joinToString renders the ids comma-separated, so ["a","b"] logs as "a, b"; an empty list
        // logs nothing after the label.
        timber.log.Timber.d("AudioStatusObserver Event: downloadPlaylist %s", itemIdList.joinToString())
        audioStatusObserverInterface.downloadPlaylist(itemIdList)

    }

    /**
     * Download single article
     */
    private fun downloadSingleArticle(threeQdataId: String) {
        timber.log.Timber.d("AudioStatusObserver Event: DownloadSingleArticle %s", threeQdataId)
        audioStatusObserverInterface.downloadSingleArticle(threeQdataId)

    }

    /**
     * Download whole playlist
     */
    private fun downloadWholePlaylist() {
        // Unlike the other wrappers, this one forwards the event without logging it.
        audioStatusObserverInterface.downloadWholePlaylist()

    }

    /**
     * Remove downloaded item
     */
    private fun removeDownloadedItem(threeQdataId: String) {
        timber.log.Timber.d("AudioStatusObserver Event: RemoveDownloadedItem %s", threeQdataId)
        audioStatusObserverInterface.removeDownloadedItem(threeQdataId)

    }

}
