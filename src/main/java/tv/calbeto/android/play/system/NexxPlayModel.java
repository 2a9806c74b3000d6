/*
 * Holds the settings that one player session is configured with, exposed through the getters and
 * setters of NexxPlayModelInterface. The setters only store values, except setDataMode, which also
 * changes cid. isInitialized and isOMNIA derive their answers from the stored cid, domainHash and
 * domainId rather than from a separate flag.
 */
package tv.calbeto.android.play.system;

import android.content.Context;

import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.util.OmniaUtils;

public class NexxPlayModel implements NexxPlayModelInterface {

    private String cid;

    private Context context;

    private String domainId;
    private String domainHash;
    private String reportingId;
    /**
     * Starts as API until setDataMode is called.
     */
    private DataMode dataMode = DataMode.API;

    private ErrorListener onErrorHandler;

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public DataMode getDataMode() {
        return dataMode;
    }

    @Override
    public String getDomainId() {
        return domainId;
    }

    @Override
    public String getReportingId() {
        return this.reportingId;
    }

    @Override
    public boolean isInitialized() {
        // The model counts as ready once cid and domainHash both hold non-null values; domainId
        // and reportingId are not checked.
        return cid != null
                && domainHash != null;
    }

    @Override
    public boolean isOMNIA() {
        return OmniaUtils.domainIsOMNIA(domainId);
    }

    @Override
    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setDataMode(DataMode dataMode) {
        // Choosing STATIC also fills cid with a fixed value, so a model in that mode has a
        // non-null cid without a separate setCid call.
        if(dataMode == DataMode.STATIC) {
            setCid("999");
        }

        this.dataMode = dataMode;
    }

    @Override
    public void setDomainHash(String domainHash) {
        this.domainHash = domainHash;
    }

    @Override
    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    @Override
    public void setErrorHandler(ErrorListener errorHandler) {
        this.onErrorHandler = errorHandler;
    }

    @Override
    public void setReportingId(String reportingId) {
        this.reportingId = reportingId;
    }
}
