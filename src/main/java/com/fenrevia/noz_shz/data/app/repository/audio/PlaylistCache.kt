/*
 * Keeps each user's playlists through PlaylistStore, keyed by user id; save and load run at once,
 * while clear wipes the store only when the returned Completable is subscribed.
 */
package com.fenrevia.noz_shz.data.app.repository.audio

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists
import io.reactivex.Completable

class PlaylistCache(private val playlistStore: PlaylistStore) {
    fun save(userId: String, playlists: Playlists) {
        playlistStore.saveUserPlaylist(userId, playlists)
    }

    fun load(userId: String): Playlists? {
        return playlistStore.loadUserPlaylist(userId)
    }

    fun clear(): Completable {
        return Completable.create { subscriber ->
            playlistStore.clear()
            subscriber.onComplete()
        }
    }
}
