package tv.calbeto.android.play.system.cache.domain;

/**
 * One cached media answer: its key, the answer as JSON and when it was stored (epoch ms).
 */
public interface IMediaResultCacheData {

    String getKeyWord();

    String getResponse();

    long getTimestamp();
}
