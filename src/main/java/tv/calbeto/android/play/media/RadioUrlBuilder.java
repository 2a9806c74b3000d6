package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;

/**
 * URL of a radio (live audio) stream: the remote MP3 path when the radio comes from a remote
 * provider, otherwise the 3Q live packager's HLS audio stream for the stream ID.
 */
public class RadioUrlBuilder extends MediaUrlBuilderBase {

    public RadioUrlBuilder(final boolean useSSL) {
        this.useSSL = useSSL;
    }

    @Override
    public Media.Codec getMediaCodec() {
        return Media.Codec.AAC;
    }

    @Override
    public Media.Protocol getMediaProtocol() {
        final String url = getMediaUrl();
        return url != null && url.contains(".m3u8") ? Media.Protocol.HLS : Media.Protocol.HTTP;
    }

    @Override
    public String getMediaUrl() {
        final MediaResult.StreamData streamData = entry.originalResult.getStreamdata();
        if (streamData.getRemotePathMP3() != null && streamData.getRemotePathMP3().length() > 0) {
            return streamData.getRemotePathMP3();
        }
        String host = (useSSL ? "https://" : "http://") + "sdn-global-live-streaming-packager-cache.3qsdn.com";
        if (!useSSL && streamData.getCdnShieldHTTP() != null && !streamData.getCdnShieldHTTP().isEmpty()) {
            host = "http://" + streamData.getCdnShieldHTTP();
        } else if (useSSL && streamData.getCdnShieldHTTPS() != null && !streamData.getCdnShieldHTTPS().isEmpty()) {
            host = "https://" + streamData.getCdnShieldHTTPS();
        }
        return host + "/" + streamData.getStreamID() + "/" + streamData.getStreamID() + "_aac_live.m3u8";
    }
}
