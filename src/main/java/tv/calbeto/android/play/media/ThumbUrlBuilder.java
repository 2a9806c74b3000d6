package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;

/**
 * Builds the thumb of a media for the A/B test version drawn by ThumbUrlBuilderProvider: version 2
 * uses the media's A/B variant (when it has one), every other version its own thumb.
 */
public class ThumbUrlBuilder {

    private final int abTestVersion;

    public ThumbUrlBuilder(int abTestVersion) {
        this.abTestVersion = abTestVersion;
    }

    public int getABTestVersion() {
        return abTestVersion;
    }

    private boolean useVariant(Media media) {
        return abTestVersion == 2 && media.getThumbABT() != null && !media.getThumbABT().isEmpty();
    }

    public String getThumbUrl(Media media) {
        return useVariant(media) ? media.getThumbABT() : media.getThumb();
    }

    public String getThumbDescription(Media media) {
        return useVariant(media) ? media.getThumbABTDescription() : media.getThumbDescription();
    }
}
