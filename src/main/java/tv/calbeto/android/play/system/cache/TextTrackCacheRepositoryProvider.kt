/*
 * Lazily wraps the shared database's text track DAO in a single TextTrackCacheRepository and
 * offers a way to empty it.
 */
package tv.calbeto.android.play.system.cache

import android.content.Context
import tv.calbeto.android.play.system.cache.repository.texttrack.ITextTrackCacheRepository
import tv.calbeto.android.play.system.cache.repository.texttrack.TextTrackCacheRepository

class TextTrackCacheRepositoryProvider {

    companion object {
        private var instance: ITextTrackCacheRepository? = null

        @JvmStatic
        fun get(context: Context) = synchronized(TextTrackCacheRepositoryProvider::class.java) {
            if (instance == null) instance =
                NexxPlayCacheRoomDBProvider.get(context).roomTextTrackDao()
                    .run { TextTrackCacheRepository(this) }

            instance!!
        }

        /**
         * Goes through get, so calling reset before any other use opens the database and builds
         * the repository only to clear it.
         */
        @JvmStatic
        fun reset(context: Context) {
            get(context).clear()
        }
    }
}
