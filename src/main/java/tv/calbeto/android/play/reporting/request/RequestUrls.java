package tv.calbeto.android.play.reporting.request;

/**
 * Credentials of the reporting endpoint.
 */
public final class RequestUrls {

    private RequestUrls() {
    }

    /**
     * The report token is the samaritan token the session init gave; "" before there is one.
     */
    public static String getReportToken(String samaritanToken) {
        return samaritanToken == null ? "" : samaritanToken;
    }
}
