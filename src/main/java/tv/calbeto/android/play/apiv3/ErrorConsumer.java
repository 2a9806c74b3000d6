/*
 * Routes a failure from the hg.b_2 callback to one of two APIManager error handlers. The mode
 * value chooses between them, in the same way that ApiCallTask chooses which request to run.
 */
package tv.calbeto.android.play.apiv3;

import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;

public final class ErrorConsumer implements hg.b_2 {
    public final int mode;
    public final APIManager apiManager;
    public final TransactionHandler handler;

    public ErrorConsumer(APIManager aPIManager, TransactionHandler transactionHandler, int mode) {
        this.mode = mode;
        this.apiManager = aPIManager;
        this.handler = transactionHandler;
    }

    @Override
    public final void accept(Object object) {
        int mode = this.mode;
        APIManager aPIManager = this.apiManager;
        TransactionHandler transactionHandler = this.handler;
        // The callback passes a plain Object, so anything other than a Throwable fails here with a
        // ClassCastException before any handler runs.
        Throwable throwable = (Throwable) object;
        // Mode 0 goes to the media-download error handler. Any other mode goes to the pay-status
        // error handler.
        switch (mode) {
            case 0:
                APIManager.handlePrepareMediaDownloadError(aPIManager, transactionHandler, throwable);
                return;
            default:
                APIManager.handlePayStatusError(aPIManager, transactionHandler, throwable);
                return;
        }
    }
}
