package tv.calbeto.android.play.use_cases.media_download;

import java.util.Map;

import tv.calbeto.android.play.use_cases.ParamsBuilder;

/**
 * Parameters of finishing a media download: the item, its stream type, the operation ID from
 * preparing it, the result ("ok") and the size of the file in bytes.
 */
public class FinishMediaDownloadParamsBuilder extends ParamsBuilder {

    public Map<String, String> build(int mediaID, String streamType, int operationID, String downloadResult, int fileSize) {
        addParam(item, mediaID);
        addParam(streamtype, streamType);
        addParam(operationid, operationID);
        addParam(result, downloadResult);
        addParam(bytes, fileSize);
        return params;
    }
}
