/*
 * Lazily creates a single ILoadTextTrackCacheUseCase backed by the repository from
 * TextTrackCacheRepositoryProvider and reuses it afterwards, with creation guarded by a
 * class-level lock.
 */
package tv.calbeto.android.play.provider

import android.content.Context
import tv.calbeto.android.play.system.cache.TextTrackCacheRepositoryProvider
import tv.calbeto.android.play.use_cases.texttrack.ILoadTextTrackCacheUseCase
import tv.calbeto.android.play.use_cases.texttrack.LoadTextTrackCacheUseCase

class LoadTextTrackUseCaseProvider {
    companion object {
        private var instance: ILoadTextTrackCacheUseCase? = null

        fun get(context: Context): ILoadTextTrackCacheUseCase {
            synchronized(LoadTextTrackUseCaseProvider::class.java) {
                if (instance == null) {
                    // Only the first caller's context reaches the repository provider; contexts
                    // passed later are ignored.
                    instance =
                        LoadTextTrackCacheUseCase(
                            TextTrackCacheRepositoryProvider.get(context)
                        )
                }
                return instance!!
            }
        }
    }
}
