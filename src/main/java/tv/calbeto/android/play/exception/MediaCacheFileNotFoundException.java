package tv.calbeto.android.play.exception;

/**
 * The local file of a downloaded media is gone. Carries the key the media was stored under (media
 * ID or remote reference) and its remote provider, so it can be dropped and loaded remotely.
 */
public class MediaCacheFileNotFoundException extends Exception {

    private final String mediaId;
    private final String remoteProvider;

    public MediaCacheFileNotFoundException(Throwable cause, String mediaId, String remoteProvider) {
        super(cause);
        this.mediaId = mediaId;
        this.remoteProvider = remoteProvider;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getRemoteProvider() {
        return remoteProvider;
    }
}
