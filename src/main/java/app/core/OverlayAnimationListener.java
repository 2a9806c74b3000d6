package app.core;

import app.logging.Logger;
import tv.calbeto.android.play.reporting.ReportingManager;

/**
 * Consumer without captured values; kind picks what is done with the value. Kind 24 acknowledges
 * a sent reporting request, every other kind treats the value as a Throwable and logs it.
 * Serves both RxJava 2 chains (the app) and RxJava 3 chains (the player SDK).
 */
public final class OverlayAnimationListener implements io.reactivex.functions.Consumer<Object>, io.reactivex.rxjava3.functions.Consumer<Object> {
    public final int kind;

    public OverlayAnimationListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 24:
                ReportingManager.acknowledgeResponse(value);
                return;
            default:
                Logger.logError((Throwable) value);
                return;
        }
    }
}
