package app.core;

import io.reactivex.functions.Consumer;
import app.logging.Logger;

/**
 * Error consumer for subscriptions whose failures are only logged; kind tells the call sites
 * apart.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.logError(throwable);
    }
}
