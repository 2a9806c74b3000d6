package app.imagesize;

/**
 * What the image size screen shows: the stored size choice ("imageSize_key") and the headline and
 * text of the config's "teaserSize" menu setting (ConfigMapper kind 1).
 */
public final class ImageSizeState {
    public final int imageSize;
    public final String headline;
    public final String text;

    public ImageSizeState(int imageSize, String headline, String text) {
        this.imageSize = imageSize;
        this.headline = headline;
        this.text = text;
    }
}
