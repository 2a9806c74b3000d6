package tv.calbeto.android.play.model;

import tv.calbeto.android.play.Media;

/**
 * A media as the item lists of the controller show it (rack, scenes, similar media): the media
 * itself and the thumbnail picked for it.
 */
public class MediaDisplayModel {

    private final Media media;
    private final ThumbUrl thumb;

    public MediaDisplayModel(Media media, ThumbUrl thumb) {
        this.media = media;
        this.thumb = thumb;
    }

    public Media getMedia() {
        return media;
    }

    public ThumbUrl getThumb() {
        return thumb;
    }
}
