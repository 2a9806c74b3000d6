/*
 * Pairs a Media3 MediaSource with the title, description and omniaID passed to the constructor.
 * There are no setters and no null checks, so the getters return exactly the values given at
 * construction.
 */
package tv.calbeto.android.play;

import androidx.media3.exoplayer.source.MediaSource;

public class OfflineMediaInformation {
    private MediaSource mediaSource;
    private String title, description, omniaID;

    public OfflineMediaInformation(MediaSource mediaSource, String title, String description, String omniaID) {
        this.mediaSource = mediaSource;
        this.title = title;
        this.description = description;
        this.omniaID = omniaID;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public String getDescription() {
        return description;
    }

    public String getOmniaID() {
        return omniaID;
    }

    public String getTitle() {
        return title;
    }
}
