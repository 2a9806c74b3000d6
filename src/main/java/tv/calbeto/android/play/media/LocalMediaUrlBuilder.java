package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;

/**
 * For downloaded media: the file lies in the app's files directory and the player opens it by
 * its saved local file name, so no URL is built. Downloads are progressive files: audio as MP3,
 * everything else as MP4.
 */
public class LocalMediaUrlBuilder extends MediaUrlBuilderBase {

    @Override
    public Media.Codec getMediaCodec() {
        return entry != null && entry.isAudio() ? Media.Codec.MP3 : Media.Codec.MP4;
    }

    @Override
    public Media.Protocol getMediaProtocol() {
        return Media.Protocol.HTTP;
    }

    @Override
    public String getMediaUrl() {
        return "";
    }
}
