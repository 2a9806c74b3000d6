package tv.calbeto.android.play.use_cases

import tv.calbeto.android.play.apiv3.responses.ApiResponse
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult

/**
 * Asks the API to prepare the download of a media. Blocking; a failed call throws.
 */
interface IPrepareDownloadUseCase {

    fun execute(streamtype: String, item: String, language: String): ApiResponse<PrepareDownloadResult>
}
