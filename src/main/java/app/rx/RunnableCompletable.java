/*
 * Runs an action once per subscription: E0 gives the observer a d_2 handle, runs action, then
 * signals onComplete, or onError if it throws. disposable.a() is checked before running, after a
 * failure and before completing; when it returns true, no further callback is sent, and a failure
 * goes to pg.a_2.a instead of onError.
 */
package app.rx;

import androidx.work.k_2;

import bk.h_2;

import fg.d_2;

public final class RunnableCompletable extends k_2 {
    public final hg.a_2 action;

    public RunnableCompletable(hg.a_2 action) {
        this.action = action;
    }

    @Override // androidx.work.k_2
    public final void E0(eg.a_2 observer) {
        final jg.a_2.a_3 emptyRunnable = jg.a_2.a;
        d_2 disposable = new d_2(emptyRunnable);
        observer.onSubscribe(disposable);
        if (disposable.a()) {
            return;
        }
        try {
            this.action.run();
        } catch (Throwable th) {
            h_2.l0(th);
            if (disposable.a()) {
                pg.a_2.a(th);
            } else {
                observer.onError(th);
            }
            return;
        }
        if (disposable.a()) {
            return;
        }
        observer.onComplete();
    }
}
