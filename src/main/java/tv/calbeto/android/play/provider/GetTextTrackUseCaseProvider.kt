/*
 * Builds one process-wide IGetTextTrackUseCase from three parts: the API controller from
 * ApiControllerProvider, and the save and load cache use cases from their own providers. The first
 * call to get creates it, and later calls return that same object. Because of this, the context
 * passed on later calls goes unused.
 */
package tv.calbeto.android.play.provider

import android.content.Context
import tv.calbeto.android.play.api.interfaces.IApiController
import tv.calbeto.android.play.use_cases.texttrack.GetTextTrackUseCase
import tv.calbeto.android.play.use_cases.texttrack.IGetTextTrackUseCase
import tv.calbeto.android.play.use_cases.texttrack.ILoadTextTrackCacheUseCase
import tv.calbeto.android.play.use_cases.texttrack.ISaveTextTrackCacheUseCase

class GetTextTrackUseCaseProvider {
    companion object {
        private var instance: IGetTextTrackUseCase? = null

        fun get(context: Context): IGetTextTrackUseCase {
            // Locking on the class object makes the null check and the assignment one step, so two
            // threads cannot each build their own instance.
            synchronized(GetTextTrackUseCaseProvider::class.java) {
                if (instance == null) {
                    val controller: IApiController = ApiControllerProvider.get(context)

                    val saveTextTrackCacheUseCase: ISaveTextTrackCacheUseCase =
                        SaveTextTrackUseCaseProvider.get(context)
                    val loadTextTrackCacheUseCase: ILoadTextTrackCacheUseCase =
                        LoadTextTrackUseCaseProvider.get(context)

                    instance = GetTextTrackUseCase(
                        controller,
                        saveTextTrackCacheUseCase,
                        loadTextTrackCacheUseCase
                    )
                }
                return instance!!
            }
        }
    }
}
