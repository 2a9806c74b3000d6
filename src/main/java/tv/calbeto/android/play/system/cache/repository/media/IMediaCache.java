package tv.calbeto.android.play.system.cache.repository.media;

import tv.calbeto.android.play.system.cache.domain.IMediaResultCacheData;

/**
 * Store of cached media answers, keyed by a key word built from init mode, media key and play
 * mode.
 */
public interface IMediaCache {

    /**
     * The entry for keyWord, or null.
     */
    IMediaResultCacheData getByKeyWord(String keyWord);

    /**
     * Stores (or replaces) the answer for keyWord with the current time.
     */
    void insert(String keyWord, String response);

    void delete(IMediaResultCacheData data);

    /**
     * Deletes the entries stored before leastTimeStamp (epoch ms).
     */
    void deleteOldEntries(long leastTimeStamp);

    void clear();
}
