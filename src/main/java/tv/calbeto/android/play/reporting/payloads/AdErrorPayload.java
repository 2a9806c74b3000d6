/*
 * Carries one failed ad under the fixed type A_ERROR. It shares provider, type, mode, displayMode,
 * version, waterfall index and the custom and fallback ints with the other ad payloads, has adid
 * but no adcount, and adds callDelay, reason and response.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * An ad that failed, with reason and response code.
 */
public class AdErrorPayload implements IReportingPayload {
    private String adid;
    /**
     * The only float field among the ad payloads; unset it stays 0.
     */
    private float callDelay;
    private String displayMode;
    private int isCustom;
    private int isFallback;
    private String mode;
    private String provider;
    /**
     * reason and response are free text; nothing here requires either to be set.
     */
    private String reason;
    /**
     * Held as a String, so a numeric response code is kept as text.
     */
    private String response;
    private String type;
    private int version;
    private int waterfallIndex;

    @Override
    public String getEventType() {
        return "A_ERROR";
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setCallDelay(float callDelay) {
        this.callDelay = callDelay;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }

    public void setIsFallback(int isFallback) {
        this.isFallback = isFallback;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWaterfallIndex(int waterfallIndex) {
        this.waterfallIndex = waterfallIndex;
    }
}
