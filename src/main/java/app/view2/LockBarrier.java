/*
 * Countdown gate: threads calling d block until the count reaches zero, a decrements it, b raises
 * it and c resets it. The count does not go below zero, and each method changes or checks it while
 * holding lock, which is also the monitor used for wait and notifyAll.
 */
package app.view2;

public final class LockBarrier {

    public final Object lock;
    public volatile int count;

    public LockBarrier(int i) {
        this.count = i;
        this.lock = new Object();
    }

    public final void a() {
        synchronized (this.lock) {
            this.count--;
            // Extra calls clamp at zero instead of going negative: a count of 0 becomes -1, then
            // 0, and waiters are notified again.
            if (this.count < 0) {
                this.count = 0;
            }
            synchronized (this.lock) {
                Object obj = this.lock;
                if (this.count == 0) {
                    obj.notifyAll();
                }
            }
        }
    }

    public final void b() {
        synchronized (this.lock) {
            this.count++;
        }
    }

    public final void c(int i) {
        synchronized (this.lock) {
            this.count = i < 0 ? 0 : i;
            synchronized (this.lock) {
                Object obj = this.lock;
                if (this.count == 0) {
                    obj.notifyAll();
                }
            }
        }
    }

    /** Waits until the count has dropped to zero. */
    public final void d() {
        synchronized (this.lock) {
            Object obj = this.lock;
            synchronized (obj) {
                try {
                    if (this.count == 0) {
                        this.lock.notifyAll();
                    } else {
                        // The loop checks again after each wake, so a spurious wakeup, or a b call
                        // before the waiter runs, sends it back to waiting.
                        while (this.count != 0) {
                            this.lock.wait();
                        }
                        tg.u_2 unit = tg.u_2.a;
                    }
                } catch (Throwable th) {
                    // Anything thrown while waiting, such as the InterruptedException from wait,
                    // is handed to tg.n_2.a.
                    tg.n_2.a(th);
                }
                tg.u_2 unit2 = tg.u_2.a;
            }
        }
    }

    @Override
    public final String toString() {
        return android.support.v4.media.a_2.k(new StringBuilder("Barrier(lockCount: "), this.count, ')');
    }
}
