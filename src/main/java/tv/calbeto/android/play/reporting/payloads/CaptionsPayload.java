/*
 * Holds the fields reported for a caption change under the event type P_CAPTIONS. inSystemUI and
 * item are ints, so an unset one reads as 0, and strings left unset stay null.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * A change of the caption (text track).
 */
public class CaptionsPayload implements IReportingPayload {
    private int inSystemUI;
    private int item;
    private String language;
    private String role;
    private String type;

    @Override
    public String getEventType() {
        return "P_CAPTIONS";
    }

    public void setInSystemUI(int inSystemUI) {
        this.inSystemUI = inSystemUI;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setType(String type) {
        this.type = type;
    }
}
