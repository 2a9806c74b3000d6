package tv.calbeto.android.play.provider

import android.content.Context
import tv.calbeto.android.play.api.interfaces.IApiController
import tv.calbeto.android.play.use_cases.IPrepareDownloadUseCase
import tv.calbeto.android.play.use_cases.PrepareDownloadUseCase

/**
 * Purpose: Use case provider for preparing the download.
 * Sets up the use case an returns the given instance or a new instance if no instance was set before.
 */
class PrepareDownloadUseCaseProvider{
    companion object {
        private var instance: IPrepareDownloadUseCase? = null

        /**
         * Returns one shared PrepareDownloadUseCase. The context is read only on the first call,
         * when ApiControllerProvider supplies the controller.
         */
        fun get(context: Context): IPrepareDownloadUseCase {
            synchronized(UpdateMediaFavoriteStateUseCaseProvider::class.java) {
                // The null check and the assignment share one synchronized block, so only one
                // instance is built.
                if (instance == null) {
                    val controller: IApiController = ApiControllerProvider.get(context)

                    instance =
                        PrepareDownloadUseCase(
                            controller
                        )
                }
                return instance!!
            }
        }
    }
}
