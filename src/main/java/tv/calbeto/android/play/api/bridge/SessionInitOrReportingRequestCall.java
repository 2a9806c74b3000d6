/*
 * Defers either a session-init request or a reporting request, passing the stored argument to the
 * matching static method of RetrofitApiControllerBridge when call() runs.
 */
package tv.calbeto.android.play.api.bridge;

import java.util.Map;

import tv.calbeto.android.play.reporting.request.RequestObject;

public final class SessionInitOrReportingRequestCall implements RetrofitApiControllerBridge.RequestCall {
    public final int callType;
    public final RetrofitApiControllerBridge bridge;
    public final Object argument;

    /**
     * argument must be a Map when callType is 0 and a RequestObject for any other value; a
     * mismatch is not caught here and only shows up as a ClassCastException inside call().
     */
    public SessionInitOrReportingRequestCall(RetrofitApiControllerBridge bridge, Object argument, int callType) {
        this.callType = callType;
        this.bridge = bridge;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        int switcher = callType;
        RetrofitApiControllerBridge bridge = this.bridge;
        Object argument = this.argument;

        // callType picks which bridge request the stored argument belongs to
        switch (switcher) {
            case 0:
                return RetrofitApiControllerBridge.requestSessionInit(bridge, (Map) argument);
            default:
                return RetrofitApiControllerBridge.requestReporting(bridge, (RequestObject) argument);
        }
    }
}
