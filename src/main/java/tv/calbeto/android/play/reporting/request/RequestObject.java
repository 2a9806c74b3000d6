package tv.calbeto.android.play.reporting.request;

import tv.calbeto.android.play.reporting.data.ReportingEvent;

/**
 * One reporting request: the event (or, for a stored event being sent again, its JSON) and the
 * report token it is authorized with.
 */
public class RequestObject {
    private String reportToken;
    private ReportingEvent reportingEvent;
    private String reportingJson = "";

    public String getReportToken() {
        return reportToken;
    }

    public void setReportToken(String reportToken) {
        this.reportToken = reportToken;
    }

    public ReportingEvent getReportingEvent() {
        return reportingEvent;
    }

    public void setReportingEvent(ReportingEvent reportingEvent) {
        this.reportingEvent = reportingEvent;
    }

    /**
     * "" when the request carries an event object instead.
     */
    public String getReportingJson() {
        return reportingJson;
    }

    public void setReportingJson(String reportingJson) {
        this.reportingJson = reportingJson == null ? "" : reportingJson;
    }
}
