package tv.calbeto.android.play.apiv3.transactions;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;

/**
 * Callbacks of an API transaction. Both default to doing nothing, so a handler overrides only the
 * outcome it cares about.
 */
public interface TransactionHandler {

    default void onSuccess(ApiResponse response) {
    }

    default void onFail(APIError error) {
    }
}
