/*
 * Hands out the two RxJava schedulers the app uses, the shared I/O pool and the Android main
 * thread; each is looked up once and cached in a field.
 */
package com.fenrevia.noz_shz.component.module;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ThreadingModule {
    private Scheduler ioScheduler;
    private Scheduler mainScheduler;

    private Scheduler provideIoScheduler() {
        return Schedulers.io();
    }

    private Scheduler provideMainScheduler() {
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // A null result becomes an immediate NullPointerException instead of being returned.
        // Because the getter tests the field for null, a null would otherwise never stay cached.
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return scheduler;
    }

    public Scheduler getIoScheduler() {
        if (this.ioScheduler == null) {
            return ioScheduler = provideIoScheduler();
        }
        return ioScheduler;
    }

    public Scheduler getMainScheduler() {
        if (this.mainScheduler == null) {
            return mainScheduler = provideMainScheduler();
        }
        return mainScheduler;
    }
}
