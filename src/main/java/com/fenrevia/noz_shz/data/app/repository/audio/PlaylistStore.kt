/*
 * Persists playlists as JSON strings in a private SharedPreferences file, with one entry per user
 * id. Saving replaces that user's entry, and clear removes the entries of every user.
 */
package com.fenrevia.noz_shz.data.app.repository.audio

import android.content.Context
import android.content.SharedPreferences
import com.fenrevia.noz_shz.component.module.JsonModule
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists
import app.logging.Logger

class PlaylistStore(context: Context, private val jsonModule: JsonModule) {
    private val applicationContext: Context = context.applicationContext
    private val sharedPreferences: SharedPreferences =
        applicationContext.getSharedPreferences(
            "com_fenrevia_noz_shz_shared_preferences_playlist",
            Context.MODE_PRIVATE
        )

    fun saveUserPlaylist(userId: String, playlists: Playlists) {
        Logger.forest.logDebug("saveUserPlaylist: $userId")
        val json = jsonModule.toJson(playlists)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load that follows right away already sees the new JSON.
        sharedPreferences.edit().putString(userId, json).apply()
    }

    fun loadUserPlaylist(userId: String): Playlists? {
        Logger.forest.logDebug("getUserPlaylist: $userId")
        // When nothing was saved for this user id, null is what gets passed on to fromJson.
        val json = sharedPreferences.getString(userId, null)
        return jsonModule.fromJson(json, Playlists::class.java)
    }

    fun clear() {
        sharedPreferences.edit().clear().apply()
    }

}
