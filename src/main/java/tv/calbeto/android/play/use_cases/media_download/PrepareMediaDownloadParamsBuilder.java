package tv.calbeto.android.play.use_cases.media_download;

import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.use_cases.ParamsBuilder;

/**
 * Parameters of preparing a media download: the item and its stream type.
 */
public class PrepareMediaDownloadParamsBuilder extends ParamsBuilder {

    public Map<String, String> build(int mediaID, Streamtype streamtype) {
        addParam(item, mediaID);
        addParam(ParamsBuilder.streamtype, streamtype.name());
        return params;
    }
}
