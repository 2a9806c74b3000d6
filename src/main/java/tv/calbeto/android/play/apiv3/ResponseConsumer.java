/*
 * Success counterpart of ErrorConsumer: it hands each value from the hg.b_2 callback to the
 * TransactionHandler as an ApiResponse.
 */
package tv.calbeto.android.play.apiv3;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;

public final class ResponseConsumer implements hg.b_2 {
    public final int mode;
    public final TransactionHandler handler;

    public ResponseConsumer(TransactionHandler transactionHandler, int mode) {
        this.mode = mode;
        this.handler = transactionHandler;
    }

    @Override
    public final void accept(Object object) {
        int mode = this.mode;
        // A value that is not an ApiResponse throws ClassCastException, and onSuccess is not
        // called.
        this.handler.onSuccess((ApiResponse) object);
    }
}
