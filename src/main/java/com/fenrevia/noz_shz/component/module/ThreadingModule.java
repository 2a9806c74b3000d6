package com.fenrevia.noz_shz.component.module;

import hf.v_2;

import if_.b_2;

/**
 * Each getter resolves its scheduler once and caches it.
 */
public class ThreadingModule {
    private v_2 ioScheduler;
    private v_2 mainScheduler;

    private v_2 provideIoScheduler() {
        return rg.a_2.b;
    }

    private v_2 provideMainScheduler() {
        b_2 scheduler = if_.a_2.a;
        // Fails fast with NullPointerException rather than caching a null scheduler.
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return scheduler;
    }

    public v_2 getIoScheduler() {
        if (this.ioScheduler == null) {
            return ioScheduler = provideIoScheduler();
        }
        return ioScheduler;
    }

    public v_2 getMainScheduler() {
        if (this.mainScheduler == null) {
            return mainScheduler = provideMainScheduler();
        }
        return mainScheduler;
    }
}
