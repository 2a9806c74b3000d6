/*
 * Carries the seven arguments of one add-to-watched call as immutable values, so a stored instance
 * reproduces the call exactly as first made. The getters only return the fields.
 */
package tv.calbeto.android.play.apiv3.sequencing;

/**
 * Parameters of an add-to-watched call.
 */
public class AddToWatchedParams extends APIParam {
    private final int mediaID;
    private final String streamType;
    private final String payContext;
    private final boolean preview;
    private final boolean muted;
    private final boolean bumper;
    private final boolean localPlayback;

    /**
     * The constructor stores each argument as given without checks, so null strings stay null and
     * a mediaID of 0 or below is accepted.
     */
    public AddToWatchedParams(int mediaID, String streamType, String payContext, boolean preview, boolean muted,
                              boolean bumper, boolean localPlayback) {
        this.mediaID = mediaID;
        this.streamType = streamType;
        this.payContext = payContext;
        this.preview = preview;
        this.muted = muted;
        this.bumper = bumper;
        this.localPlayback = localPlayback;
    }

    public int getMediaID() {
        return mediaID;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getPayContext() {
        return payContext;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isBumper() {
        return bumper;
    }

    public boolean isLocalPlayback() {
        return localPlayback;
    }
}
