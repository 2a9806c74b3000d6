/*
 * Holds an item id, media id and rating for a deferred media action and replays it against the
 * stored bridge when call() runs; callType chooses between adding and removing the action.
 */
package tv.calbeto.android.play.api.bridge;

public final class RateRequestCall implements RetrofitApiControllerBridge.RequestCall {
    public final int callType;
    public final RetrofitApiControllerBridge bridge;
    public final int itemId;
    public final String mediaId;
    public final float rating;

    /**
     * callType comes from the caller: 0 adds the action, and any other value, such as 1 or -1,
     * removes it.
     */
    public RateRequestCall(float rating, int itemId, int callType, String mediaId, RetrofitApiControllerBridge bridge) {
        this.callType = callType;
        this.bridge = bridge;
        this.itemId = itemId;
        this.mediaId = mediaId;
        this.rating = rating;

    }


    @Override
    public final Object call() {
        int switcher = callType;
        int itemId = this.itemId;
        RetrofitApiControllerBridge bridge = this.bridge;
        float rating = this.rating;
        String mediaId = this.mediaId;

        // callType picks which bridge request the stored arguments belong to
        switch (switcher) {
            case 0:
                return RetrofitApiControllerBridge.requestAddMediaAction(bridge, itemId, mediaId, rating);
            default:
                return RetrofitApiControllerBridge.requestRemoveMediaAction(bridge, itemId, mediaId, rating);
        }
    }
}
