/*
 * Resolves codec, protocol and URL for one rack entry by choosing among three injected builders
 * according to the entry's stream type and delegating to the chosen one. Each of the three getters
 * repeats the selection and hands the entry over before asking, so no choice is cached between
 * calls.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

/**
 * URLs of the items of a rack, which mixes videos, scenes and live streams: each item goes to the
 * builder of its stream type.
 */
public class RackUrlBuilder extends MediaUrlBuilderBase {

    private final MediaUrlBuilderBase videoUrlBuilderVod;
    private final MediaUrlBuilderBase sceneUrlBuilderVod;
    private final MediaUrlBuilderBase videoUrlBuilderLive;

    public RackUrlBuilder(MediaUrlBuilderBase videoUrlBuilderVod, MediaUrlBuilderBase sceneUrlBuilderVod,
                          MediaUrlBuilderBase videoUrlBuilderLive) {
        this.videoUrlBuilderVod = videoUrlBuilderVod;
        this.sceneUrlBuilderVod = sceneUrlBuilderVod;
        this.videoUrlBuilderLive = videoUrlBuilderLive;
    }

    /**
     * "scene" selects the scene VOD builder and "live" the live video builder; any other value, a
     * null stream type included, falls through to the video VOD builder.
     */
    private MediaUrlBuilderBase builderForEntry() {
        final String streamtype = this.entry.originalResult.getGeneral().streamtype;
        final MediaUrlBuilderBase builder;
        if (PlayMode.scene.name().equals(streamtype)) {
            builder = sceneUrlBuilderVod;
        } else if (PlayMode.live.name().equals(streamtype)) {
            builder = videoUrlBuilderLive;
        } else {
            builder = videoUrlBuilderVod;
        }
        // The shared builder is re-pointed at this entry on every call, which has to happen before
        // the delegated getter runs.
        builder.setMediaEntry(entry);
        return builder;
    }

    @Override
    public Media.Codec getMediaCodec() {
        return builderForEntry().getMediaCodec();
    }

    @Override
    public Media.Protocol getMediaProtocol() {
        return builderForEntry().getMediaProtocol();
    }

    @Override
    public String getMediaUrl() {
        return builderForEntry().getMediaUrl();
    }
}
