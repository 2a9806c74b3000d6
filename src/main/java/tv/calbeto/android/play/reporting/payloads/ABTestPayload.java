/*
 * Carries one A/B test event under the fixed type P_ABTEST; its four fields are only written by
 * setters and never read back in this class.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * An A/B test display or click: the chosen configuration and its context.
 */
public class ABTestPayload implements IReportingPayload {
    private String action;
    /**
     * An int, so an unset choice stays 0.
     */
    private int chosen;
    private String context;
    private String language;

    @Override
    public String getEventType() {
        return "P_ABTEST";
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setChosen(int chosen) {
        this.chosen = chosen;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
