package tv.calbeto.android.play.use_cases.get_media;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.enums.ExitPlayMediaType;

/**
 * Gets the media shown after a media ended (exit display): a list of the given kind, optionally
 * relative to a media and filled up by an autofill method.
 */
public interface IGetExitDisplayMediaUseCase {

    ApiResponse execute(ExitDisplayMediaParamsBuilder paramsBuilder, Streamtype streamtype, ExitPlayMediaType type,
                        String autofillWithMethod, String mediaId, boolean includeUGC);
}
