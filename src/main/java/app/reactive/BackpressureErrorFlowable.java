/*
 * Passes items from a SourceFlowable through only while the downstream has outstanding requests,
 * and fails the stream instead of buffering when an item arrives without demand. The AtomicLong
 * base holds the outstanding request count.
 */
package app.reactive;

import hf.i_2;

import java.util.concurrent.atomic.AtomicLong;

import yj.h0_2;

public final class BackpressureErrorFlowable<T> extends UpstreamOperator<T, T> {

    public BackpressureErrorFlowable(SourceFlowable<T> upstream) {
        super(upstream);
    }

    @Override
    public void b(bl.b_2<? super T> downstream) {
        BackpressureErrorSubscriber<T> subscriber = new BackpressureErrorSubscriber<>(downstream);
        upstream.a(subscriber);
    }

    public static final class BackpressureErrorSubscriber<T> extends AtomicLong implements i_2<T>, bl.c_2 {

        public final bl.b_2<? super T> downstream;
        public bl.c_2 upstream;
        /**
         * Guards against signals after a terminal event: later items are dropped, and a later
         * error goes to cg.a_2.b instead of downstream.
         */
        public boolean done;

        public BackpressureErrorSubscriber(bl.b_2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void a(long n) {
            if (yf.b_2.b(n)) {
                h0_2.e(this, n);
            }
        }

        @Override
        public void c(bl.c_2 s) {
            if (yf.b_2.c(upstream, s)) {
                upstream = s;
                downstream.c(this);
                // Long.MAX_VALUE goes upstream, so the limit is enforced here against this
                // object's own count.
                s.a(Long.MAX_VALUE);
            }
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                cg.a_2.b(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onNext(T item) {
            if (done) {
                return;
            }
            // For example, with a count of 0 an item cancels the upstream and ends the stream with
            // an error, and done then makes further items ignored.
            if (get() != 0L) {
                downstream.onNext(item);
                h0_2.a0(this, 1);
            } else {
                upstream.cancel();
                onError(new kf.b_2("could not emit value due to lack of requests"));
            }
        }
    }

}
