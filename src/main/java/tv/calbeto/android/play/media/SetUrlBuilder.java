/*
 * Routes codec, protocol and URL requests for a set entry to a scene builder when the entry's
 * general streamtype equals PlayMode.scene.name(), and to a video builder otherwise. Each delegate
 * receives the current entry just before it is called because it reads its own entry field.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

public class SetUrlBuilder extends MediaUrlBuilderBase {

    private final MediaUrlBuilderBase sceneUrlBuilderVod;
    private final MediaUrlBuilderBase videoUrlBuilderVod;

    @Override
    public Media.Codec getMediaCodec() {
        // Only the exact scene name routes to the scene builder; every other streamtype value,
        // known or not, goes to the video builder.
        if (this.entry.originalResult.getGeneral().streamtype.equals(PlayMode.scene.name())) {
            this.sceneUrlBuilderVod.setMediaEntry(entry);
            return this.sceneUrlBuilderVod.getMediaCodec();
        } else {
            this.videoUrlBuilderVod.setMediaEntry(entry);
            return this.videoUrlBuilderVod.getMediaCodec();
        }
    }

    @Override
    public Media.Protocol getMediaProtocol() {
        if (this.entry.originalResult.getGeneral().streamtype.equals(PlayMode.scene.name())) {
            this.sceneUrlBuilderVod.setMediaEntry(entry);
            return this.sceneUrlBuilderVod.getMediaProtocol();
        } else {
            this.videoUrlBuilderVod.setMediaEntry(entry);
            return this.videoUrlBuilderVod.getMediaProtocol();
        }
    }

    @Override
    public String getMediaUrl() {
        if (this.entry.originalResult.getGeneral().streamtype.equals(PlayMode.scene.name())) {
            this.sceneUrlBuilderVod.setMediaEntry(entry);
            return this.sceneUrlBuilderVod.getMediaUrl();
        } else {
            this.videoUrlBuilderVod.setMediaEntry(entry);
            return this.videoUrlBuilderVod.getMediaUrl();
        }
    }

    /**
     * The constructor takes the video builder first and the scene builder second, the reverse of
     * the field order, so arguments must be passed in that order.
     */
    public SetUrlBuilder(MediaUrlBuilderBase videoUrlBuilderVod, MediaUrlBuilderBase sceneUrlBuilderVod) {
        this.videoUrlBuilderVod = videoUrlBuilderVod;
        this.sceneUrlBuilderVod = sceneUrlBuilderVod;
    }
}
