/*
 * Asks the API to prepare a download of one item in a given language and returns the response
 * after passing it through ApiFailedException.checkResponse.
 */
package tv.calbeto.android.play.use_cases

import tv.calbeto.android.play.api.exeption.ApiFailedException
import tv.calbeto.android.play.api.interfaces.IApiController
import tv.calbeto.android.play.apiv3.responses.ApiResponse
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult

class PrepareDownloadUseCase(private val apiController: IApiController) : IPrepareDownloadUseCase {

    override fun execute(streamtype: String, item: String, language: String): ApiResponse<PrepareDownloadResult> {
        return ApiFailedException.checkResponse(apiController.prepareDownload(streamtype, item, language))
    }
}
