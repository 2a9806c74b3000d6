package tv.calbeto.android.play.system.cache;

/**
 * Builds the cache key word of a media answer.
 */
public interface IMediaResultKeyWordBuilder {

    String build(String initMode, String mediaKey, String playMode);
}
