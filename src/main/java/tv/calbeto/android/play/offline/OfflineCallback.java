package tv.calbeto.android.play.offline;

/**
 * Outcome of preparing local media for a domain and user.
 */
public interface OfflineCallback {

    void onSuccess();

    void onFail();
}
