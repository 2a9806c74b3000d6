package app.bundle;

import app.functional.Callback;
import app.logging.Logger;

/**
 * Runs when a logout started by an auth step fails; the session then stays as it was, so the
 * failure is only logged. kind tells the call sites apart.
 */
public final class AuthCallback implements Callback {
    public final int kind;

    public AuthCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        Logger.forest.logInfo("logout failed (" + kind + ")");
    }
}
