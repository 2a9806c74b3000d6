package tv.calbeto.android.play.system.cache.service;

/**
 * One periodic job of the cache service.
 */
interface CacheWorker {

    void execute();
}
