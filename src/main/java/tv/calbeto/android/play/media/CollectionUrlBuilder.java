/*
 * Routes codec, protocol and URL requests for a collection entry to a video or an audio builder,
 * chosen by the entry's general streamtype. Any other streamtype falls back to fixed defaults and
 * the motion image URL. The delegates are handed the current entry right before each call because
 * they read their own entry field.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

public class CollectionUrlBuilder extends MediaUrlBuilderBase {
    private final MediaUrlBuilderBase videoUrlBuilderVod;
    private final MediaUrlBuilderBase audioUrlBuilderVod;

    @Override
    public Media.Codec getMediaCodec() {
        // Compares against the enum constant names, so only the exact strings
        // PlayMode.video.name() and PlayMode.audio.name() route to a delegate.
        if (this.entry.originalResult.getGeneral().streamtype.equals(PlayMode.video.name())) {
            // The delegate is stateful: setting the entry here overwrites whatever entry it held,
            // so a delegate shared with other callers ends up holding this collection's entry.
            this.videoUrlBuilderVod.setMediaEntry(entry);
            return this.videoUrlBuilderVod.getMediaCodec();
        } else if (this.entry.originalResult.getGeneral().streamtype.equals(PlayMode.audio.name())) {
            this.audioUrlBuilderVod.setMediaEntry(entry);
            return this.audioUrlBuilderVod.getMediaCodec();
        } else {
            // todo maybe we should return a null codec
            return Media.Codec.MP4;
        }
    }

    @Override
    public Media.Protocol getMediaProtocol() {
        if (this.entry.originalResult.getGeneral().streamtype.equals(PlayMode.video.name())) {
            this.videoUrlBuilderVod.setMediaEntry(entry);
            return this.videoUrlBuilderVod.getMediaProtocol();
        } else if (this.entry.originalResult.getGeneral().streamtype.equals(PlayMode.audio.name())) {
            this.audioUrlBuilderVod.setMediaEntry(entry);
            return this.audioUrlBuilderVod.getMediaProtocol();
        } else {
            // todo maybe we should return a null protocol
            return Media.Protocol.HTTP;
        }
    }

    @Override
    public String getMediaUrl() {
        if (this.entry.originalResult.getGeneral().streamtype.equals(PlayMode.video.name())) {
            this.videoUrlBuilderVod.setMediaEntry(entry);
            return this.videoUrlBuilderVod.getMediaUrl();
        } else if (this.entry.originalResult.getGeneral().streamtype.equals(PlayMode.audio.name())) {
            this.audioUrlBuilderVod.setMediaEntry(entry);
            return this.audioUrlBuilderVod.getMediaUrl();
        } else {
            // For non-video, non-audio entries the URL is the motion value from the entry's image
            // data, not a stream URL.
            return this.entry.originalResult.getImagedata().getMotion();
        }
    }

    public CollectionUrlBuilder(MediaUrlBuilderBase videoUrlBuilderVod, MediaUrlBuilderBase audioUrlBuilderVod) {
        this.videoUrlBuilderVod = videoUrlBuilderVod;
        this.audioUrlBuilderVod = audioUrlBuilderVod;
    }
}
