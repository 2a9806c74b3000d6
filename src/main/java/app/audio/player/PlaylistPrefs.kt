/*
 * Wraps a private SharedPreferences file holding each item's download position and the time it was
 * added to the playlist.
 */
package app.audio.player

import android.content.Context
import android.content.SharedPreferences

class PlaylistPrefs(context: Context) {

    val preferences: SharedPreferences = context.applicationContext.getSharedPreferences("com_fenrevia_noz_shz_shared_preferences_playlist_downloads", Context.MODE_PRIVATE)

    val keyPrefix = "articleAddedToPlayList_"

    /**
     * The position is stored under the bare id and the add time under keyPrefix plus the id, so
     * both can exist for one id.
     */
    fun saveIndex(index: Int, threeqID: String?) {
        preferences.edit().putInt(threeqID, index).apply()
    }

    fun saveAddedTimestamp(timeStamp: Long, threeqID: String?) {
        preferences.edit().putLong("$keyPrefix$threeqID", timeStamp).apply()
    }

    fun getAddedTimestamp(threeqID: String?): Long {
        return preferences.getLong("$keyPrefix$threeqID", 0)
    }

}
