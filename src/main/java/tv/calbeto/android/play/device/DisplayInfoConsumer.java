/*
 * Adapts a DisplayObserver to Consumer: each accepted object is cast to f_2 and passed, together
 * with the stored observer, to DisplayObserver.invokeUpdateFoldable; andThen is delegated to
 * Consumer$_CC.
 */
package tv.calbeto.android.play.device;

import androidx.window.layout.f_2;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class DisplayInfoConsumer implements Consumer {
    public final DisplayObserver displayObserver;

    public DisplayInfoConsumer(DisplayObserver displayObserver) {
        this.displayObserver = displayObserver;
    }

    public final Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void accept(Object obj) {
        DisplayObserver.invokeUpdateFoldable(this.displayObserver, (f_2) obj);
    }
}
