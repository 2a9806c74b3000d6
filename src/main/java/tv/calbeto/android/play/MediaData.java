/*
 * Copies the host-facing fields of a Media into final fields once, in the constructor, so later
 * changes to that Media do not show here; the getters only return the copies.
 */
package tv.calbeto.android.play;

/**
 * A read-only snapshot of a media for hosts: IDs, remote reference and texts, taken when it is
 * created.
 */
public class MediaData {
    private final int id;
    private final int globalId;
    private final String remoteReference;
    private final String title;
    private final String subtitle;
    private final String description;
    private final String teaser;
    private final String thumb;
    private final String runtime;
    private final String streamType;
    private final String hash;

    /**
     * Reads each getter of media exactly once; a null media throws NullPointerException at the
     * first call, and any getter that returns null leaves that field null.
     */
    public MediaData(Media media) {
        this.id = media.getId();
        this.globalId = media.getGlobalId();
        // Taken from the origin remote reference of the Media, which this class then exposes as
        // getRemoteReference.
        this.remoteReference = media.getOriginRemoteReference();
        this.title = media.getTitle();
        this.subtitle = media.getSubtitle();
        this.description = media.getDescription();
        this.teaser = media.getTeaser();
        this.thumb = media.getThumb();
        this.runtime = media.getRuntime();
        this.streamType = media.getStreamType();
        this.hash = media.getHash();
    }

    public int getId() {
        return id;
    }

    public int getGlobalId() {
        return globalId;
    }

    public String getRemoteReference() {
        return remoteReference;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getThumb() {
        return thumb;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getHash() {
        return hash;
    }
}
