/*
 * Builds the playback URL for a live stream from the entry's stream data, choosing a builder by
 * the entry's cdnhost value ("3q", "free" or "azure") unless a remote URL is set. The 3q and azure
 * builders pick a host first, using a protocol-matching shield host or, for 3q only, a random host
 * swap, and then append the stream path and manifest options. The baseUrl field is shared:
 * build3qLive and buildAzure overwrite it, and getMediaUrl returns it as-is for an unknown
 * cdnhost. getMediaProtocol calls getMediaUrl again and derives HLS or DASH from the result.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.Utils;

public class VideoUrlBuilderLive extends MediaUrlBuilderBase {

	private static final String TAG = VideoUrlBuilderLive.class.getName();
	private String baseUrl;
	/**
	 * Percent chance (0–100) of swapping the default 3q host for the alternate domain; zero or
	 * less never swaps, 100 or more always does.
	 */
	private final int streamingMix;

	public VideoUrlBuilderLive(final boolean useSSL, final int streamingMix) {
		this.useSSL = useSSL;
		this.streamingMix = streamingMix;
	}

	private String build3qLive() {
		baseUrl = (useSSL ? "https://" : "http://") + "sdn-global-live-streaming-packager-cache.3qsdn.com";
		final MediaResult.StreamData streamData = entry.originalResult.getStreamdata();
		// A non-empty shield host for the active protocol wins; the random swap is only tried when
		// no such shield host applies.
		if (useSSL == false && streamData.getCdnShieldHTTP().isEmpty() == false) {
			baseUrl = "http://" + streamData.getCdnShieldHTTP();
		} else if (useSSL && streamData.getCdnShieldHTTPS().isEmpty() == false) {
			baseUrl = "https://" + streamData.getCdnShieldHTTPS();
		} else if (streamingMix > 0 && Math.random() * 100 <= streamingMix) {
			baseUrl = baseUrl.replace(".3qsdn.com", "-3qsdn.akamaized.net");
		}

		final StringBuilder build = new StringBuilder(baseUrl);
		build.append("/" + streamData.getStreamID());
		build.append("/" + streamData.getStreamID() + "_264_live.m3u8");
		if (filter != null && filter.length() > 0) {
			// Audio is always kept; video is bounded by the filter's digits times 1000, e.g.
			// "bitrate2000" gives systemBitrate<2000000 and "1500" gives >=1500000. %26%26 is the
			// URL-encoded &&. A filter with no digits makes parseInt throw.
			build.append("?filter=(type==\"audio\")||(type==\"video\"%26%26systemBitrate" + (filter.contains("bitrate") ? "<" : ">=")
					+ (Integer.parseInt(filter.replaceAll("\\D+", "")) * 1000) + ")");
		}
		if (streamData.getIsFastIngest() == 1) {
			// Uses "&" only when the filter already opened the query string.
			build.append((filter != null && filter.length() > 0) ? "&latency=low" : "?latency=low");
		}
		Utils.log(TAG, "build3qLive: " + build.toString());

		return build.toString();
	}

	private String buildAzure() {
		// The {account} placeholder is filled from entry.azureaccount only when no shield host is
		// used.
		baseUrl = getProtocol() + "://{account}.streaming.mediaservices.windows.net/";
		final String tmpFilter = filter != null && !filter.isEmpty() ? ",filter=" + filter : "";
		final String pattern = tmpFilter;
		final MediaResult.StreamData streamData = entry.originalResult.getStreamdata();
		final MediaEntry.ProtectionModel protectionData = getProtectionData();

		final String host;
		if (useSSL == false && streamData.getCdnShieldHTTP().isEmpty() == false) {
			host = getProtocol() + "://" + streamData.getCdnShieldHTTP();
		} else if (useSSL && streamData.getCdnShieldHTTPS().isEmpty() == false) {
			host = getProtocol() + "://" + streamData.getCdnShieldHTTPS();
		} else {
			host = baseUrl.replace("{account}", entry.azureaccount);
		}
		final Boolean isDRM = protectionData.method.equals("drm");
		final MediaResult.StreamData stream = entry.originalResult.getStreamdata();

		final StringBuilder path = new StringBuilder(host);

		// E.g. host + streamPath + "/" + ID +
		// "_live.ism/Manifest(format=mpd-time-cmaf,filter=F,encryption=cenc)", where the filter
		// and cenc parts appear only when set.
		path.append(stream.getStreamPath()).append("/").append(entry.ID).append(("_live" + ".ism/Manifest(format=mpd-time-cmaf" + pattern + (isDRM ? ",encryption=cenc" : "") + ")"));
		// Chromecast targets get an explicit ".mpd" suffix after the manifest options.
		if (isForChromecast) {
			path.append(".mpd");
		}
		Utils.log(TAG, "buildAzure: " + path.toString());
		return path.toString();
	}

	private String buildFreeLive() {
		final StringBuilder build = new StringBuilder(getProtocol() + "://");
		build.append(getMediaEntry().storage_hls_path);
		Utils.log(TAG, "buildFreeLive: " + build.toString());
		return build.toString();
	}

	@Override
	public Media.Codec getMediaCodec() {
		return Media.Codec.MP4;
	}

	@Override
	public String getMediaUrl() {
		final String remoteURL = getRemoteURL();
		// A remote URL overrides every CDN-specific builder.
		if (remoteURL != null) {
			return remoteURL;
		}
		final MediaEntry media = getMediaEntry();

		if (media.cdnhost.equals("3q")) {
			return build3qLive();
		} else if (media.cdnhost.equals("free")) {
			return buildFreeLive();
		} else if (media.cdnhost.equals("azure")) {
			return buildAzure();
		}
		return baseUrl;
	}

	@Override
	public Media.Protocol getMediaProtocol() {
		final String url = getMediaUrl();
		// Azure CDN types default to DASH, all others to HLS, but a URL containing ".m3u8" is
		// always HLS, so 3q live URLs are HLS.
		Media.Protocol mediaProtocol = getStreamData().getCdnType().equals("azure") ? Media.Protocol.DASH : Media.Protocol.HLS;
		mediaProtocol = url.contains(".m3u8") ? Media.Protocol.HLS : mediaProtocol;
		return mediaProtocol;
	}
}
