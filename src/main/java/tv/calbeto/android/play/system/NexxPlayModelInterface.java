package tv.calbeto.android.play.system;

import android.content.Context;

import tv.calbeto.android.play.enums.DataMode;

/**
 * The player's session model: session ID (cid), domain, reporting ID, data mode and the handler
 * for errors found while loading.
 */
public interface NexxPlayModelInterface {

    /**
     * Receives the error code of a failed load.
     */
    interface ErrorListener {
        void onError(String axErrorCode);
    }

    String getCid();

    Context getContext();

    DataMode getDataMode();

    String getDomainId();

    String getReportingId();

    boolean isInitialized();

    boolean isOMNIA();

    void setCid(String cid);

    void setContext(Context context);

    void setDataMode(DataMode dataMode);

    void setDomainHash(String domainHash);

    void setDomainId(String domainId);

    void setErrorHandler(ErrorListener errorHandler);

    void setReportingId(String reportingId);
}
