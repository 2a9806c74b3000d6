/*
 * Wraps one of two APIManager static calls as a Callable, so the call can run on an executor. The
 * id and stream type are fixed at construction, and mode picks which call runs.
 */
package tv.calbeto.android.play.apiv3;

import java.util.concurrent.Callable;

import tv.calbeto.android.play.Streamtype;

public final class ApiCallTask implements Callable {
    public final int mode;
    public final APIManager apiManager;
    public final int id;
    public final Streamtype streamType;

    public ApiCallTask(APIManager aPIManager, int id, Streamtype streamType, int mode) {
        this.mode = mode;
        this.apiManager = aPIManager;
        this.id = id;
        this.streamType = streamType;
    }

    @Override
    public final Object call() {
        int mode = this.mode;
        APIManager aPIManager = this.apiManager;
        Streamtype streamType = this.streamType;
        int id = this.id;
        // Mode 0 runs the media-download preparation. Every other value, not just 1, falls through
        // to the pay-status call.
        switch (mode) {
            case 0:
                return APIManager.executePrepareMediaDownload(aPIManager, id, streamType);
            default:
                return APIManager.executePayStatus(aPIManager, id, streamType);
        }
    }
}
