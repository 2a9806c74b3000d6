package tv.calbeto.android.play.use_cases.media_download;

import java.util.Map;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;

/**
 * Asks the API to allow a media download; the answer carries the operation ID.
 */
public interface IPrepareMediaDownloadUseCase {

    ApiResponse<MediaDownloadResult> execute(Map<String, String> params);
}
