/*
 * Lazily creates a single ISaveTextTrackCacheUseCase backed by the repository from
 * TextTrackCacheRepositoryProvider and reuses it afterwards, with creation guarded by a
 * class-level lock.
 */
package tv.calbeto.android.play.provider

import android.content.Context
import tv.calbeto.android.play.system.cache.TextTrackCacheRepositoryProvider
import tv.calbeto.android.play.use_cases.texttrack.ISaveTextTrackCacheUseCase
import tv.calbeto.android.play.use_cases.texttrack.SaveTextTrackCacheUseCase

class SaveTextTrackUseCaseProvider {
    companion object {
        private var instance: ISaveTextTrackCacheUseCase? = null

        fun get(context: Context): ISaveTextTrackCacheUseCase {
            synchronized(SaveTextTrackUseCaseProvider::class.java) {
                if (instance == null) {
                    // Only the first caller's context reaches the repository provider; contexts
                    // passed later are ignored.
                    instance =
                        SaveTextTrackCacheUseCase(
                            TextTrackCacheRepositoryProvider.get(context)
                        )
                }
                return instance!!
            }
        }
    }
}
