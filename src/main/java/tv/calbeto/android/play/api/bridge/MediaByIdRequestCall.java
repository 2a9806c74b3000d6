/*
 * Packages the arguments of one media-by-id request so it can run later: call() hands them, with
 * the stored bridge, to a static method of RetrofitApiControllerBridge. Which method runs is fixed
 * by the constructor used, since each constructor writes its own callType.
 */
package tv.calbeto.android.play.api.bridge;

import java.util.Map;

import tv.calbeto.android.play.enums.PlayMode;

public final class MediaByIdRequestCall implements RetrofitApiControllerBridge.RequestCall {
    public final int callType;
    public final RetrofitApiControllerBridge bridge;
    public final String mediaId;
    public final Object argument;
    public final Map params;

    public MediaByIdRequestCall(RetrofitApiControllerBridge bridge, String mediaId, String argument, Map params) {
        // The String-argument constructor always sets 0, which selects the remote media lookup.
        callType = 0;
        this.bridge = bridge;
        this.mediaId = mediaId;
        this.argument = argument;
        this.params = params;
    }

    public MediaByIdRequestCall(RetrofitApiControllerBridge bridge, PlayMode argument, String mediaId, Map params) {
        callType = 1;
        this.bridge = bridge;
        this.argument = argument;
        this.mediaId = mediaId;
        this.params = params;
    }

    @Override
    public final Object call() {
        Object argument = this.argument;
        int switcher = callType;
        RetrofitApiControllerBridge bridge = this.bridge;
        Map params = this.params;
        String mediaId = this.mediaId;


        // callType picks which bridge request the stored arguments belong to
        switch (switcher) {
            case 0:
                return RetrofitApiControllerBridge.requestRemoteMediaById(bridge, mediaId, (String) argument, params);
            // Only the PlayMode constructor sets a value other than 0, so the PlayMode cast here
            // matches what was stored.
            default:
                return RetrofitApiControllerBridge.requestMediaById(bridge, (PlayMode) argument, mediaId, params);
        }
    }
}
