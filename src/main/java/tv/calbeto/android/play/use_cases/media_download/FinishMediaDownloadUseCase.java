/*
 * Reports a finished media download to the API and then logs an offline download event through the
 * reporting manager. The reporting step runs only after ApiFailedException.checkResponse returns.
 */
package tv.calbeto.android.play.use_cases.media_download;

import java.util.Objects;

import java.util.Map;

import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.reporting.ReportingManager;

public class FinishMediaDownloadUseCase implements IFinishMediaDownloadUseCase {

    private final IApiController apiController;

    public FinishMediaDownloadUseCase(IApiController apiController) { this.apiController = apiController; }

    @Override
    public ApiResponse<Object> execute(Map<String, String> params, ReportingManager reportingManager) {
        ApiResponse<Object> response = ApiFailedException.checkResponse(apiController.finishMediaDownload(params));
        // The "item" parameter must be present and numeric. A missing key throws
        // NullPointerException and a non-numeric value throws NumberFormatException, both after
        // the API call has already gone out.
        reportingManager.mediaID = Integer.parseInt(Objects.requireNonNull(params.get("item")));
        reportingManager.executeDownloadEvent("offline");
        return response;
    }
}
