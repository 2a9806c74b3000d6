/*
 * Adapts a subscribe-based source that hands out disposables into the flowable type, so the
 * operators in this package can wrap it. Requests from downstream are not passed on, so items flow
 * as the source emits them, and cancelling disposes the source subscription.
 */
package app.reactive;

import hf.h_2;
import hf.n_2;
import hf.u_2;

public final class SourceFlowable<T> extends h_2<T> {

    public final n_2<T> source;

    public SourceFlowable(n_2<T> source) {
        this.source = source;
    }

    @Override
    public void b(bl.b_2<? super T> downstream) {
        SourceSubscriber<T> subscriber = new SourceSubscriber<>(downstream);
        source.subscribe(subscriber);
    }

    public static final class SourceSubscriber<T> implements u_2<T>, bl.c_2 {

        public final bl.b_2<? super T> downstream;
        /**
         * Set in onSubscribe before the downstream receives this subscriber; cancel disposes it.
         */
        public jf.b_2 disposable;

        public SourceSubscriber(bl.b_2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void a(long n) {
            // no-op
        }

        @Override
        public void cancel() {
            disposable.dispose();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(jf.b_2 d) {
            disposable = d;
            downstream.c(this);
        }
    }
}
