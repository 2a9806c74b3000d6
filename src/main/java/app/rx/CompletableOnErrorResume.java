/*
 * Delivers the source's terminal event to the downstream observer only after passing it through
 * the scheduler: E0 subscribes an ErrorResumeObserver to the source through D0. That observer
 * keeps any error in a field and, on completion or error, passes itself as a Runnable to
 * scheduler.b. Its run then emits the stored error, clearing it first, or completion when no error
 * was stored.
 */
package app.rx;

import androidx.work.k_2;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableOnErrorResume extends k_2 {
    public final k_2 source;
    public final eg.b_2 scheduler;

    public static final class ErrorResumeObserver extends AtomicReference<fg.b_2> implements eg.a_2, fg.b_2, Runnable {
        public final eg.a_2 downstream;
        public final eg.b_2 scheduler;
        public Throwable error;

        public ErrorResumeObserver(eg.a_2 downstream, eg.b_2 scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override // fg.b_2
        public final void dispose() {
            ig.a_2.a(this);
        }

        @Override // eg.a_2
        public final void onComplete() {
            ig.a_2.b(this, this.scheduler.b(this));
        }

        @Override // eg.a_2
        public final void onError(Throwable th) {
            // The error is kept rather than forwarded so that run can deliver it later; a null
            // field at run time means completion.
            this.error = th;
            ig.a_2.b(this, this.scheduler.b(this));
        }

        @Override // eg.a_2
        public final void onSubscribe(fg.b_2 disposable) {
            if (ig.a_2.c(this, disposable)) {
                // The downstream receives this wrapper, not the upstream handle, so disposing goes
                // through this class's dispose.
                this.downstream.onSubscribe(this);
            }
        }

        @Override // java.lang.Runnable
        public final void run() {
            Throwable th = this.error;
            eg.a_2 observer = this.downstream;
            if (th != null) {
                this.error = null;
                observer.onError(th);
            } else {
                observer.onComplete();
            }
        }
    }

    public CompletableOnErrorResume(k_2 source, eg.b_2 scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override // androidx.work.k_2
    public final void E0(eg.a_2 observer) {
        ErrorResumeObserver errorResumeObserver = new ErrorResumeObserver(observer, this.scheduler);
        this.source.D0(errorResumeObserver);
    }
}
