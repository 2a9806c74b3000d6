/*
 * Carries one ad call event under the fixed type A_CALL; its nine fields are set through unchecked
 * setters and never read inside the class.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * An ad call: provider, type (pre/mid/post roll or bumper) and position in the waterfall.
 */
public class AdCallPayload implements IReportingPayload {
    private int adcount;
    private String displayMode;
    /**
     * isCustom and isFallback are ints, not booleans, and stay 0 until set.
     */
    private int isCustom;
    private int isFallback;
    /**
     * mode and displayMode are separate free-text strings with no check against each other.
     */
    private String mode;
    private String provider;
    private String type;
    private int version;
    /**
     * Unset it stays 0, which reads the same as an explicit index 0.
     */
    private int waterfallIndex;

    @Override
    public String getEventType() {
        return "A_CALL";
    }

    public void setAdcount(int adcount) {
        this.adcount = adcount;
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
