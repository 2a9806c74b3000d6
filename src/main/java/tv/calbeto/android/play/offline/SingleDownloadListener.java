package tv.calbeto.android.play.offline;

/**
 * Progress of one media download: progress in percent (0..100), then done or failed with a reason.
 */
public interface SingleDownloadListener {

    void onProgress(float progress);

    void onDone();

    void onFail(String reason);
}
