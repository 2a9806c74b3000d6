/*
 * Holds audio metadata in memory, keyed by article id. It offers a synchronous lookup and an
 * Observable that emits the cached entry or completes empty, so callers can fall back to a network
 * fetch with switchIfEmpty. The first value stored for an id is kept until clearCache.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.Map;

public class AudioCache {

    private Map<Integer, ArticleAudioMetadata> cache = new HashMap<>();

    /**
     * Lets the checked exception that emitAudioMeta declares pass out of a lambda, rethrowing it
     * unchanged.
     */
    public static void emitFromCache(AudioCache audioCache, int articleId, ObservableEmitter<ArticleAudioMetadata> emitter) {
        try {
            audioCache.emitAudioMeta(articleId, emitter);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void emitAudioMeta(int articleId, ObservableEmitter<ArticleAudioMetadata> emitter) throws Exception {
        ArticleAudioMetadata articleAudioMetadata = getAudioMetaSync(articleId);
        if (articleAudioMetadata != null) {
            emitter.onNext(articleAudioMetadata);
        }
        emitter.onComplete();
    }

    public Observable<ArticleAudioMetadata> getAudioMeta(int articleId) {
        // Observable.create defers the lookup until subscription, so an entry added after this
        // call but before subscribing is still found.
        return Observable.create(emitter -> emitFromCache(this, articleId, emitter));
    }

    public void addArticleMeta(int articleId, ArticleAudioMetadata articleAudioMetadata) {
        // A later value for an id already present is ignored, not written over the first.
        if (cache.containsKey(articleId)) {
            return;
        }
        cache.put(articleId, articleAudioMetadata);
    }

    public void clearCache() {
        cache.clear();
    }

    public boolean containsAudioMeta(int articleId) {
        return cache.containsKey(articleId);
    }

    public ArticleAudioMetadata getAudioMetaSync(int articleId) {
        return cache.containsKey(articleId) ? cache.get(articleId) : null;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
