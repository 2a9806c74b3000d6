package tv.calbeto.android.play.use_cases.get_media;

import java.util.Map;

import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.use_cases.ParamsBuilder;

/**
 * Parameters of the exit display media call: a short list with stream and interaction details,
 * autofilled by the given method when the list itself has too few items.
 */
public class ExitDisplayMediaParamsBuilder extends ParamsBuilder {

    private static final String EXIT_DISPLAY_LIMIT = "10";

    public Map<String, String> build(String autofillWithMethod, boolean includeUGCMedia) {
        params.put(addStreamDetails, "1");
        params.put(addInteractionOptions, "1");
        params.put(addParentMedia, "video,series,season");
        params.put(imageFormat, CodecManager.getInstance().getImageFormat());
        params.put(limit, EXIT_DISPLAY_LIMIT);
        addCashingParams(PlayMode.video);
        if (autofillWithMethod != null && !autofillWithMethod.isEmpty()) {
            params.put(autoFillResults, "1");
            params.put("autofillWithMethod", autofillWithMethod);
        }
        if (includeUGCMedia) {
            params.put(includeUGC, "1");
        }
        return params;
    }
}
