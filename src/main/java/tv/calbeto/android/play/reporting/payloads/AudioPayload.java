/*
 * Holds the language, role and type reported for an audio change, under the event type P_AUDIO;
 * fields are set through setters and never read back here.
 */
package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * A change of the audio language.
 */
public class AudioPayload implements IReportingPayload {
    private String language;
    private String role;
    private String type;

    @Override
    public String getEventType() {
        return "P_AUDIO";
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
