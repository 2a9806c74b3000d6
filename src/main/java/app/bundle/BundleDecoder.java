package app.bundle;

import android.animation.ValueAnimator;
import android.view.View;

import app.functional.ThrowingConsumer;
import app.logging.Logger;
import app.support.TopicSubscriber;

/**
 * One class serves several interfaces. Every method ignores the kind field; it only tells the
 * call sites apart.
 */
public final class BundleDecoder implements
        ThrowingConsumer,
        TopicSubscriber.ErrorCallback {
    public final int kind;

    public BundleDecoder(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object obj) {
        Logger.logError((Throwable) obj);
    }

    @Override
    public final void onError(Exception exc) {
        Logger.logError(exc);
    }

    public final void j(ValueAnimator valueAnimator, View view) {
        // The animator must produce Float values. The same value is applied to both axes so the
        // view scales uniformly.
        Float f = (Float) valueAnimator.getAnimatedValue();
        view.setScaleX(f.floatValue());
        view.setScaleY(f.floatValue());
    }
}
