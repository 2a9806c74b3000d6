package tv.calbeto.android.play.use_cases.media_download;

import java.util.Map;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.reporting.ReportingManager;

/**
 * Tells the API a media download finished and reports the download.
 */
public interface IFinishMediaDownloadUseCase {

    ApiResponse<Object> execute(Map<String, String> params, ReportingManager reportingManager);
}
