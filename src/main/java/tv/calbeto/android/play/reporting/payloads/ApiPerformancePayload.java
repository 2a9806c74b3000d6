package tv.calbeto.android.play.reporting.payloads;

import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * Timing of one API call: method, verb, duration and the API processing time (seconds) and the status code.
 */
public class ApiPerformancePayload implements IReportingPayload {
    private int code;
    private float duration;
    private String method;
    private float processing;
    private String verb;

    @Override
    public String getEventType() {
        return "S_APIPERFORMANCE";
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setProcessing(float processing) {
        this.processing = processing;
    }

    public void setVerb(String verb) {
        this.verb = verb;
    }
}
