/*
 * Sits between a SourceFlowable and a downstream subscriber and holds at most one undelivered
 * item, so a faster source overwrites items the downstream has not asked for yet. Items, terminal
 * signals, requests and cancellation all end in drain, and the AtomicInteger base lets only one
 * caller emit at a time. The requested count bounds what drain emits.
 */
package app.reactive;

import hf.i_2;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import yj.h0_2;

public final class BackpressureBufferFlowable<T> extends UpstreamOperator<T, T> {

    public BackpressureBufferFlowable(SourceFlowable<T> upstream) {
        super(upstream);
    }

    @Override
    public void b(bl.b_2<? super T> downstream) {
        BufferSubscriber<T> subscriber = new BufferSubscriber<>(downstream);
        upstream.a(subscriber);
    }

    public static final class BufferSubscriber<T> extends AtomicInteger implements i_2<T>, bl.c_2 {

        public final bl.b_2<? super T> downstream;

        public final AtomicLong requested = new AtomicLong();

        public bl.c_2 upstream;
        public volatile boolean done;
        public volatile boolean cancelled;
        public final AtomicReference<T> queue = new AtomicReference<>();
        public Throwable error;

        public BufferSubscriber(bl.b_2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void a(long n) {
            if (yf.b_2.b(n)) {
                h0_2.e(requested, n);
                drain();
            }
        }

        /**
         * Cancellation ends the stream at once. Once done, an error is sent immediately and drops
         * any pending item, while completion waits until the slot is empty, so the last item is
         * delivered first.
         */
        public boolean checkTerminated(boolean d, boolean empty, bl.b_2<?> a, AtomicReference<T> q) {
            if (cancelled) {
                q.lazySet(null);
                return true;
            }

            if (d) {
                Throwable e = error;
                if (e != null) {
                    q.lazySet(null);
                    a.onError(e);
                    return true;
                } else if (empty) {
                    a.onComplete();
                    return true;
                }
            }

            return false;
        }

        @Override
        public void c(bl.c_2 s) {
            if (yf.b_2.c(upstream, s)) {
                upstream = s;

                downstream.c(this);

                s.a(Long.MAX_VALUE);
            }
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                // If no drain is running, the slot is cleared here and the counter is left raised,
                // so later drain calls return at once; otherwise the running drain sees cancelled.
                cancelled = true;
                upstream.cancel();
                if (getAndIncrement() == 0) {
                    queue.lazySet(null);
                }
            }
        }

        public void drain() {
            // A non-zero counter means another call is draining, and the increment tells that call
            // to loop again.
            if (getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            final bl.b_2<? super T> a = downstream;
            final AtomicLong r = requested;
            final AtomicReference<T> q = queue;

            for (; ; ) {
                long e = 0;

                // For example, with nothing requested and item x stored, this loop is skipped, the
                // check below finds the stream not done, and x stays in the slot until it is
                // replaced or sent after a later request.
                while (e != r.get()) {
                    boolean d = done;
                    T v = q.getAndSet(null);
                    boolean empty = v == null;

                    if (checkTerminated(d, empty, a, q)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    a.onNext(v);

                    e++;
                }

                // When demand is used up, termination is still checked, so zero demand does not
                // hold back completion or an error.
                if (e == r.get()) {
                    boolean d = done;
                    boolean empty = q.get() == null;
                    if (checkTerminated(d, empty, a, q)) {
                        return;
                    }
                }

                if (e != 0) {
                    h0_2.a0(r, e);
                }

                // A non-zero result means more calls arrived during this pass, so the loop runs
                // again.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void onError(Throwable e) {
            // error is written before the volatile done, so a drain that reads done as true also
            // sees the error.
            error = e;
            done = true;
            drain();
        }

        @Override
        public void onNext(T item) {
            // Replace any undelivered item with the newest one
            queue.lazySet(item);
            drain();
        }
    }

}
