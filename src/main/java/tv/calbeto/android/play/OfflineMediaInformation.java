package tv.calbeto.android.play;

import media.FavouriteRequestCall;

/**
 * Holds a downloaded item's media source together with its title, description and omniaID. No
 * argument is checked for null.
 */
public class OfflineMediaInformation {
    private FavouriteRequestCall mediaSource;
    private String title, description, omniaID;

    public OfflineMediaInformation(FavouriteRequestCall mediaSource, String title, String description, String omniaID) {
        this.mediaSource = mediaSource;
        this.title = title;
        this.description = description;
        this.omniaID = omniaID;
    }

    public FavouriteRequestCall getMediaSource() {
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
