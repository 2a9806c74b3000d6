/*
 * Builds the on-demand playback URL for an entry, returning a remote URL when one is set and
 * otherwise dispatching on cdnhost to a builder for 3q, azure, free (with a separate path for
 * storage_pattern "ce") or s3/gcs. Builders share helpers that append to the caller's
 * StringBuilder: buildFolderHierarchy adds nested folders, and checkMaxBitrate/checkMinBitrate add
 * the rendition list from the azure file distribution. Several builders substitute the SDR ID and
 * hash for the entry's own when the SDR ID is positive. Codec support (VP9, HEVC) selects hashes,
 * locators or suffixes in the builders and also drives getMediaCodec. getMediaProtocol rebuilds
 * the URL and reports HLS for ".m3u8" URLs and DASH otherwise.
 */
package tv.calbeto.android.play.media;

import android.text.TextUtils;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.Utils;

public class VideoUrlBuilderVod extends MediaUrlBuilderBase {

	private static final String TAG = VideoUrlBuilderVod.class.getName();
	private final int streamingMix;
	/**
	 * Set true by getMediaUrl on every non-remote call; read only by buildFreeAk to choose a
	 * multi-bitrate playlist.
	 */
	private boolean mbr;
	private String baseUrl;

	/**
	 * Only runs when applyFolderHierarchy is 1, preferring a positive SDR ID. E.g. ID 123 becomes
	 * "0123", reversed to "3210", giving "32/10/"; for ID 12345 only the first four reversed
	 * digits count, giving "54/32/".
	 */
	private void buildFolderHierarchy(final StringBuilder url) {
		final MediaResult.StreamData streamData = getStreamData();
		if (streamData.getApplyFolderHierarchy() == 1) {
			// pad the id to four digits, reverse it and use its first two digit pairs as nested folders
			String strVideoID = "" + entry.ID;
			if (streamData.getSDRID() > 0) {
				strVideoID = "" + streamData.getSDRID();
			}
			while (strVideoID.length() < 4) {
				strVideoID = "0" + strVideoID;
			}
			strVideoID = new StringBuilder(strVideoID).reverse().toString();
			url.append(strVideoID.substring(0, 2) + "/");
			url.append(strVideoID.substring(2, 4) + "/");
		}
	}

	/**
	 * Keeps renditions below the filter value; a null filter keeps all, and a filter of 0 keeps
	 * none. Each arrDist entry is "bitrate:name", so "1200:hd" with hash h and azure structure on
	 * appends "h_hd_1200.mp4:1200000,". parseInt throws if what remains of the filter is empty or
	 * contains a dot.
	 */
	private void checkMaxBitrate(final String[] arrDist, final MediaResult.StreamData stream, final StringBuilder url) {
		int filterInt = -1;
		if (filter != null) {
			filterInt = Integer.parseInt(filter.replaceAll("[^\\d.]", ""));
		}

		for (final String s : arrDist) {
			String tmp;
			final String[] split = s.split(":", -1);
			final int bitrate = Integer.parseInt(split[0]);
			// filter
			if (filterInt < 0 || (filterInt > 0 && bitrate < filterInt)) {
				url.append(stream.getSDRID() > 0 ? stream.getSdrHash() + "_" : entry.hash + "_");
				url.append(split[1]);
				tmp = stream.getApplyAzureStructure() == 1 ? "_" + bitrate : "";
				url.append(tmp);
				url.append(".mp4:" + (1000 * bitrate) + ",");
			}
		}
	}

	/**
	 * Same rendition format as checkMaxBitrate, but keeps bitrates at or above the filter value;
	 * an empty filter keeps all.
	 */
	private void checkMinBitrate(final String[] arrDist, final MediaResult.StreamData stream, final StringBuilder url) {
		int filterInt = -1;
		if (!TextUtils.isEmpty(filter)) {
			filterInt = Integer.parseInt(filter.replaceAll("[^\\d.]", ""));
		}

		for (final String s : arrDist) {
			String tmp;
			final String[] split = s.split(":", -1);
			final int bitrate = Integer.parseInt(split[0]);
			// filter
			if (filterInt < 0 || (filterInt > 0 && bitrate >= filterInt)) {
				url.append(stream.getSDRID() > 0 ? stream.getSdrHash() + "_" : entry.hash + "_");
				url.append(split[1]);
				tmp = stream.getApplyAzureStructure() == 1 ? "_" + bitrate : "";
				url.append(tmp);
				url.append(".mp4:" + (1000 * bitrate) + ",");
			}
		}
	}

	public VideoUrlBuilderVod(final boolean useSSL, final int streamingMix) {
		this.useSSL = useSSL;
		this.streamingMix = streamingMix;
	}

	public String build3Q() {
		String hash;
		// Host choice mirrors the live builder: a protocol-matching shield host, else a
		// streamingMix-weighted swap to the alternate domain, else this default.
		String base = getProtocol() + "://sdn-global-streaming-cache.3qsdn.com/";
		final MediaResult.StreamData streamData = getStreamData();
		final MediaEntry.ProtectionModel protectionData = getProtectionData();

		if (!useSSL && streamData != null && streamData.getCdnShieldHTTP().isEmpty() == false) {
			base = getProtocol() + "://" + streamData.getCdnShieldHTTP();
		} else if (useSSL && streamData != null && streamData.getCdnShieldHTTPS().isEmpty() == false) {
			base = getProtocol() + "://" + streamData.getCdnShieldHTTPS();
		} else if (streamingMix > 0 && Math.random() * 100 <= streamingMix) {
			base = base.replace(".3qsdn.com", "-3qsdn.akamaized.net");
		}
		if (protectionData != null && protectionData.method != null) {
			if (protectionData.method.equals("url")) {
				// URL protection inserts "s/<key>/" directly after the host.
				base = base + "s/" + protectionData.key + "/";
			}
		}
		StringBuilder path = new StringBuilder(base);

		if (streamData != null) {

			path.append(streamData.getqAccount()).append("/files/").append(streamData.getqPrefix()).append("/").append(streamData.getqLocator()).append("/");
			path.append(streamData.getqAccount()).append("-");

			// The HEVC hash is used only when the target supports HEVC and chunked HEVC output
			// exists.
			if (targetSupportsHEVC() && streamData.getEncodedChunkedHEVC() == 1) {
				hash = streamData.getqHEVCHash();
			} else {
				hash = streamData.getqHash();
			}
			path.append(hash).append(".ism/manifest.mpd");
		}
		if (filter != null && filter.length() > 0) {
			// Same audio-plus-bounded-video filter as the live builder: "bitrate" in the filter
			// gives an upper bound, otherwise a lower bound.
			path.append("?filter=(type==\"audio\")||(type==\"video\"%26%26systemBitrate").append(filter.contains("bitrate") ? "<" : ">=")
					.append((Integer.parseInt(filter.replaceAll("\\D+", "")) * 1000)).append(")");
		}
		Utils.log(TAG, "build3Q: " + path.toString());
		return path.toString();
	}

	public String buildFree() {
		final MediaResult.StreamData stream = getStreamData();
		// Uses the inherited connector field right after the HLS CDN path.
		StringBuilder url = new StringBuilder(new StringBuilder().append(getProtocol()).append("://").append(stream.getCdnPathHLS()).append(connector).append("/").toString());

		buildFolderHierarchy(url);

		url.append(stream.getSDRID() > 0 ? stream.getSDRID() : entry.ID);
		// E.g. ID 42, hash h, distribution "600:sd,1200:hd", no filter:
		// "42/h_,h_sd.mp4:600000,h_hd.mp4:1200000,.mp4.csmil/master.m3u8".
		url.append(stream.getSDRID() > 0 ? "/" + stream.getSdrHash() : "/" + entry.hash + "_,");
		final String distribution = stream.getAzureFileDistribution();
		final String[] arrDist = distribution.split(",", -1);
		// A filter containing "bitrate" sets an upper bound, and any other filter a lower bound.
		if (!TextUtils.isEmpty(filter) && filter.contains("bitrate")) {
			checkMaxBitrate(arrDist, stream, url);
		} else {
			checkMinBitrate(arrDist, stream, url);
		}

		url.append(".mp4.csmil/master.m3u8");
		Utils.log(TAG, "buildFree: " + url);
		return url.toString();
	}

	private String buildFreeAk() {
		final MediaResult.StreamData stream = getStreamData();
		final StringBuilder url = new StringBuilder(getProtocol() + "://" + entry.storage_hls_path);
		url.append(entry.connector).append("/");
		buildFolderHierarchy(url);
		url.append(stream.getSDRID() > 0 ? stream.getSDRID() : entry.ID);

		url.append("/").append(stream.getSDRID() > 0 ? stream.getSdrHash() : entry.hash);
		url.append("_");
		// Multi-bitrate playlists list fixed renditions by device type: smartphones get two mobile
		// ones, all other devices two ssc ones.
		if (mbr) {
			if (getDeviceType() == DeviceType.Smartphone) {
				url.append(",500_mobile").append(",700_mobile");
			} else {
				url.append(",600_ssc").append(",2500_ssc");
			}
			url.append(",.mp4.csmil/master.m3u8");
		} else {
			// A single rendition: tablets get 900_ssc, every other device 500_mobile.
			url.append((getDeviceType() == DeviceType.Tablet) ? "900_ssc.mp4" : "500_mobile.mp4").append("/master.m3u8");
		}
		Utils.log(TAG, "buildFreeAk: " + url);
		return url.toString();
	}

	public String buildS3orGCS(final String s3orgcs) {
		String output;
		final MediaResult.StreamData stream = getStreamData();
		final MediaResult.MediaGeneral generalData = entry.originalResult.getGeneral();
		StringBuilder url;
		// Any value other than "s3" takes the storage-bucket host.
		if (s3orgcs.equals("s3")) {
			url = new StringBuilder(getProtocol() + "://" + stream.getCfAccount() + ".cloudfront.net/");
		} else {
			url = new StringBuilder(getProtocol() + "://" + stream.getGcAccount() + ".storage.googleapis.com/");
		}
		url.append(stream.getOriginalDomain()).append("/");
		buildFolderHierarchy(url);
		url.append(generalData.getID()).append("/").append(generalData.getHash());

		output = url.toString();

		// Suffix priority is VP9, then HEVC, then H.264, each needing both target support and the
		// matching chunked encoding.
		if (targetSupportsVP9() && stream.getEncodedChunkedVP9() == 1) {
			output += "_vp9";
		} else if (targetSupportsHEVC() && stream.getEncodedChunkedHEVC() == 1) {
			output += "_h265";
		} else {
			output += "_h264";
		}

		if (filter != null && filter.length() > 0) {
			// E.g. filter "bitrate2000" appends "-nbr-2000"; dots in the filter are kept.
			output += "-nbr-" + filter.replaceAll("[^\\d.]", "");
		}

		// H.265 streams are served as HLS, all others as DASH
		output += output.contains("_h265") ? ".m3u8" : ".mpd";
		// Appends the general data's file version as the fv query parameter.
		output += "?fv=" + entry.originalResult.getGeneral().getFileversion();
		Utils.log(TAG, "buildS3orGCS: " + output);
		return output;
	}

	public String buildFreeCE() {
		String tmp;
		final MediaResult.StreamData stream = getStreamData();
		final MediaEntry.ProtectionModel protectionData = getProtectionData();
		final StringBuilder url = new StringBuilder(getProtocol() + "://");

		url.append(entry.storage_hls_path);
		// A non-zero original domain replaces the entry's connector in the path.
		url.append(stream.getOriginalDomain() != 0 ? stream.getOriginalDomain() : entry.connector).append("/");
		buildFolderHierarchy(url);

		url.append(stream.getSDRID() > 0 ? stream.getSDRID() : entry.ID).append("/asset.ism/manifest.mpd?dcp_ver=aos4&videostream=");
		final String distribution = stream.getAzureFileDistribution();
		final String[] arrDist = distribution.split(",", -1);

		if (!TextUtils.isEmpty(filter) && filter.contains("bitrate")) {
			checkMaxBitrate(arrDist, stream, url);
		} else {
			checkMinBitrate(arrDist, stream, url);
		}

		// The audio stream comes from the last distribution entry, e.g. "1200:hd" gives
		// "&audiostream=h_hd_1200.mp4" with azure structure on. The video list's trailing comma
		// stays before "&audiostream".
		final String[] arrVideoStreamInfo = arrDist[arrDist.length - 1].split(":", -1);

		url.append("&audiostream=").append(stream.getSDRID() > 0 ? stream.getSdrHash() + "_" : entry.hash + "_");
		url.append(arrVideoStreamInfo[1]);
		tmp = stream.getApplyAzureStructure() == 1 ? "_" + arrVideoStreamInfo[0] : "";
		url.append(tmp);
		url.append(".mp4");
		// Any exception here, such as a null method, is swallowed and the URL is returned without
		// a token.
		try {
			if (protectionData != null) {
				if (protectionData.method.equals("token")) {
					url.append("&" + protectionData.tokenReference + "=");
					url.append(protectionData.tokenDASH);
				}
			}
		} catch (Exception ignored) {
		}

		Utils.log(TAG, "buildFreeCE: " + url);
		return url.toString();
	}

	public String buildAzure() {
		final MediaResult.StreamData streamData = getStreamData();
		final MediaEntry.ProtectionModel protectionData = getProtectionData();
		String pURL;
		// Host order: shield host, then entry.azurehost, then a host built from the azure account.
		if (useSSL == false && streamData.getCdnShieldHTTP().isEmpty() == false) {
			pURL = getProtocol() + "://" + streamData.getCdnShieldHTTP();
		} else if (useSSL && streamData.getCdnShieldHTTPS().isEmpty() == false) {
			pURL = getProtocol() + "://" + streamData.getCdnShieldHTTPS();
		} else {
			final String azurehost = entry.azurehost;
			if (null != azurehost && azurehost.length() > 0) {
				pURL = entry.azurehost;
			} else {
				// Strips the two fixed account prefixes and zero-pads the rest to two digits, e.g.
				// remainder "7" becomes "07". Accounts containing "fb" take type "f", others "p",
				// giving "nq-f07" or "nq-p07".
				final String sNumber = String.format("%02d", Integer.parseInt(entry.azureaccount.replace("nexxplayplus", "").replace("nexxplayfb", "")));
				final String sType = entry.azureaccount.contains("fb") ? "f" : "p";
				pURL = String.format(getProtocol() + "://nq-%s%s.akamaized.net/", sType, sNumber);
			}
		}

		final String pattern = filter != null && !filter.isEmpty() ? ",filter=" + filter : "";
		final Boolean isDRM = protectionData.method.equals("drm");
		final StringBuilder url = new StringBuilder(pURL);

		// The HEVC locator is used only when the target supports HEVC and chunked HEVC output
		// exists.
		if (targetSupportsHEVC() && streamData.getEncodedChunkedHEVC() == 1) {
			url.append(streamData.getAzureHEVCLocator());
		} else {
			url.append(streamData.getAzureLocator());
		}
		url.append("/").append(streamData.getSDRID() > 0 ? streamData.getSDRID() : entry.ID);
		// E.g. "/42_src.ism/Manifest(format=mpd-time-cmaf,filter=F,encryption=cenc)", where the
		// filter and cenc parts appear only when set.
		url.append("_src.ism/Manifest(format=mpd-time-cmaf" + pattern + (isDRM ? ",encryption=cenc" : "") + ")");

		if (isForChromecast) {
			url.append(".mpd");
		}

		try {
			// Token protection adds the token as a query parameter after any Chromecast suffix;
			// exceptions are printed and the URL is returned without it.
			if (protectionData.method.equals("token")) {
				url.append("?" + protectionData.tokenReference + "=" + protectionData.tokenDASH);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		Utils.log(TAG, "buildAzure: " + url.toString());
		return url.toString();
	}

	@Override
	public Media.Codec getMediaCodec() {
		// Priority is VP9, then HEVC, then MP4; VP9 depends on the codec manager's choice rather
		// than target support.
		if (getStreamData() != null && CodecManager.getInstance().shouldUseVP9() && getStreamData().getEncodedChunkedVP9() == 1) {
			return Media.Codec.VP9;
		}
		if (targetSupportsHEVC() && getStreamData() != null && getStreamData().getEncodedChunkedHEVC() == 1) {
			return Media.Codec.HEVC;
		}
		return Media.Codec.MP4;
	}

	@Override
	public String getMediaUrl() {
		final String remoteURL = getRemoteURL();
		if (remoteURL != null) {
			return remoteURL;
		}
		String pURL = "";

		mbr = true;
		if (entry.cdnhost.equals("3q")) {
			baseUrl = getProtocol() + "://sdn-global-streaming-cache.3qsdn.com/";
			pURL += build3Q();
		}
		else if (entry.cdnhost.equals("azure")) {
			baseUrl = getProtocol() + "://nexxplay.streaming.mediaservices.windows.net/";
			pURL += buildAzure();
		} else if (entry.cdnhost.equals("free") && entry.storage_pattern.equals("ce")) {
			pURL += buildFreeCE();
		}
		else if (entry.cdnhost.equals("free")) {
			pURL += buildFree();
		}
		else if (entry.cdnhost.equals("s3") || entry.cdnhost.equals("gcs")) {
			pURL += buildS3orGCS(entry.cdnhost);
		}
		else {
			// An unknown cdnhost with no remote URL yields null.
			pURL = null;
		}
		return pURL;
	}

	@Override
	public Media.Protocol getMediaProtocol() {
		// Each call rebuilds the URL, so the streamingMix host choice is rolled again, though only
		// the ".m3u8" check matters here.
		if (getMediaUrl().contains(".m3u8")) {
			return Media.Protocol.HLS;
		} else {
			return Media.Protocol.DASH;
		}
	}
}
