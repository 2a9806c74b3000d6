package tv.calbeto.android.play.offline;

import com.google.gson.annotations.SerializedName;

import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;

/**
 * What is kept (as JSON in the offline preferences) about a downloaded media: the download
 * operation, the media result as loaded, and the name of the local file in the app's files
 * directory.
 */
public class OfflineMediaEntry {
    @SerializedName("downloadResult")
    private final MediaDownloadResult downloadResult;
    @SerializedName("mediaResult")
    private final MediaResult mediaResult;
    @SerializedName("localFilename")
    private final String localFilename;

    public OfflineMediaEntry(MediaDownloadResult downloadResult, MediaResult mediaResult, String localFilename) {
        this.downloadResult = downloadResult;
        this.mediaResult = mediaResult;
        this.localFilename = localFilename;
    }

    public MediaDownloadResult getDownloadResult() {
        return downloadResult;
    }

    public MediaResult getMediaResult() {
        return mediaResult;
    }

    public String getLocalFilename() {
        return localFilename;
    }
}
