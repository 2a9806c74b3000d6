package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to preparing a media download: the operation ID that finishing the download refers
 * to.
 */
public class MediaDownloadResult {
    @SerializedName("operationid")
    private int operationid;

    public int getOperationid() {
        return operationid;
    }
}
