/*
 * Holds a cache, a key and a selector. When d is called, it hands the cache, the key and the
 * listener to one of two static RessortCache methods.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import hf.q_2;

import uf.a0_2;

// Emits a cached ressort or ressort list for the given key, chosen by the selector.
public final class RessortCacheConsumer implements q_2 {
    public final int selector;
    public final RessortCache cache;
    public final String key;

    public RessortCacheConsumer(RessortCache cache, String key, int switchValue) {
        this.selector = switchValue;
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final void d(a0_2.a_2 listener) {
        // Selector 0 uses getResortForIdTask, and every other value falls through to
        // getResortListTask.
        switch (selector) {
            case 0:
                RessortCache.getResortForIdTask(this.cache, this.key, listener);
                return;
            default:
                RessortCache.getResortListTask(this.cache, this.key, listener);
                return;
        }
    }
}
