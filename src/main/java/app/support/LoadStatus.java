/*
 * Records startup loading state: the function in progress, whether the config loaded, and a
 * network error. toString renders it as a numbered multi-line report, with stack traces produced
 * by stackTraceOf.
 */
package app.support;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LoadStatus {
    public Throwable networkError;
    public String processingFunction;
    public boolean configLoaded;

    /**
     * Returns null for null; otherwise returns the full printed stack trace, causes included.
     */
    public static String stackTraceOf(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    public final void reset() {
        this.networkError = null;
        this.processingFunction = "";
        this.configLoaded = false;
    }

    @Override
    public final String toString() {
        // Entries 2 to 5 are constants: both flags print false, and both exceptions print "null".
        return new StringBuffer().append("--- 0) processingFunction: " + this.processingFunction).append(",\n").append("--- 1) isConfigLoaded: " + this.configLoaded).append(",\n--- 2) isDeviceRegistered: " + false + ",\n--- 3) isC1ServiceSessionValidated: " + false + ",\n").append("--- 4) firstException: " + stackTraceOf(null)).append(",\n").append("--- 5) lastException: " + stackTraceOf(null)).append(",\n").append("--- 6) networkError: " + stackTraceOf(this.networkError)).toString();
    }
}
