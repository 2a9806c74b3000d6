/*
 * Defers subscribing to the source until the scheduler runs the task: E0 hands a SequenceObserver
 * to the downstream first, then passes it to scheduler.b, and its run subscribes it to the source
 * through D0. Terminal events from the source go straight to the downstream without rescheduling.
 * The observer holds two references, itself for the source's handle and task for the scheduled
 * one, and dispose passes both to ig.a_2.a.
 */
package app.rx;

import androidx.work.k_2;

import ig.d_2;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableSequence extends k_2 {
    public final k_2 source;
    public final eg.b_2 scheduler;


    public static final class SequenceObserver extends AtomicReference<fg.b_2> implements eg.a_2, fg.b_2, Runnable {
        public final eg.a_2 downstream;
        public final k_2 source;
        public final d_2 task;

        public SequenceObserver(k_2 source, eg.a_2 downstream) {
            this.downstream = downstream;
            this.source = source;
            this.task = new d_2();
        }

        @Override // fg.b_2
        public final void dispose() {
            ig.a_2.a(this);
            d_2 sequentialTask = this.task;
            sequentialTask.getClass();
            ig.a_2.a(sequentialTask);
        }

        @Override // eg.a_2
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override // eg.a_2
        public final void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override // eg.a_2
        public final void onSubscribe(fg.b_2 disposable) {
            ig.a_2.c(this, disposable);
        }

        @Override // java.lang.Runnable
        public final void run() {
            this.source.D0(this);
        }
    }

    public CompletableSequence(k_2 source, ng.b_2 scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override // androidx.work.k_2
    public final void E0(eg.a_2 observer) {
        SequenceObserver sequenceObserver = new SequenceObserver(this.source, observer);
        // The downstream gets its handle before anything is scheduled, so it holds one before the
        // source is ever subscribed.
        observer.onSubscribe(sequenceObserver);

        fg.b_2 scheduled = this.scheduler.b(sequenceObserver);
        d_2 sequentialTask = sequenceObserver.task;
        sequentialTask.getClass();

        // The handle returned by scheduler.b is recorded in task, the same field dispose clears.
        ig.a_2.b(sequentialTask, scheduled);
    }
}
