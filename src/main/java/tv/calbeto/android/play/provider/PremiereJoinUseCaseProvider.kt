package tv.calbeto.android.play.provider

import android.content.Context
import tv.calbeto.android.play.api.interfaces.IApiController
import tv.calbeto.android.play.use_cases.IPremiereJoinUseCase
import tv.calbeto.android.play.use_cases.PremiereJoinUseCase

/**
 * Purpose: Use case provider for the premiere join process.
 * Sets up the use case an returns the given instance or a new instance if no instance was set before.
 */
class PremiereJoinUseCaseProvider {
    companion object {
        private var instance: IPremiereJoinUseCase? = null

        /**
         * Returns the same PremiereJoinUseCase on every call. The context reaches
         * ApiControllerProvider only on the first call.
         */
        fun get(context: Context): IPremiereJoinUseCase {
            synchronized(PremiereJoinUseCaseProvider::class.java) {
                // The null check sits inside the lock, so concurrent first calls build a single
                // instance.
                if (instance == null) {
                    val controller: IApiController = ApiControllerProvider.get(context)
                    instance = PremiereJoinUseCase(controller)
                }
                return instance!!
            }
        }
    }
}
