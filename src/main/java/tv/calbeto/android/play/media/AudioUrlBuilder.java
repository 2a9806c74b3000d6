/*
 * Builds the progressive audio URL for a media entry. getMediaUrl returns a remote MP3 path when
 * one is set. Otherwise it picks the codec from device OPUS support, unless casting, and
 * dispatches on entry.cdnhost to one of four builders. Each builder chooses a shield host (HTTPS
 * or HTTP by useSSL) or a default host, then appends provider-specific path parts, a "_192_audio."
 * or suffix-plus-extension file name, and a "?fv=" file-version query. The codec field is shared
 * state: getMediaUrl sets it and the builders and the cast branch of getMediaCodec read it.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.util.Utils;

public class AudioUrlBuilder extends MediaUrlBuilderBase {

    private static final String TAG = "AUDIOURLBUILDER";

    /**
     * Starts as "mp3" and is only replaced inside getMediaUrl when not casting, so cast builds use
     * whatever value was set last.
     */
    private String codec = "mp3";
    /**
     * Percentage, 0 to 100, of 3Q requests sent to the first default host instead of the second.
     */
    private final int streamingMix;

    private void addFileVersion(StringBuilder sb) {
        // Always starts a new query with "?", so it must be the first query parameter and is
        // appended last by every builder.
        sb.append("?fv=" + entry.originalResult.getGeneral().getFileversion());
    }

    private void buildFolderHierarhcy(StringBuilder sb) {
        MediaResult.StreamData streamData = entry.originalResult.getStreamdata();
        // When enabled, the ID is left-padded with zeros to at least four digits, reversed, and
        // its first four reversed digits become two folders. Example: ID 123 becomes "0123",
        // reversed "3210", and "32/10/" is appended. ID 12345 needs no padding, reverses to
        // "54321", and gives "54/32/".
        if (streamData.getApplyFolderHierarchy() == 1) {
            String sID = String.valueOf(entry.ID);
            for (int i = sID.length(); i < 4; i++)
                sID = "0" + sID;
            String shifted = new StringBuilder(sID).reverse().toString();

            sb.append(shifted.substring(0, 2) + "/");
            sb.append(shifted.substring(2, 4) + "/");
        }
    }

    private String build3Q() {

        MediaResult.StreamData streamData = entry.originalResult.getStreamdata();
        StringBuilder sb = new StringBuilder();

        sb.append(getProtocol());

        //get host
        if (useSSL && streamData.getCdnShieldProgHTTPS() != null && streamData.getCdnShieldProgHTTPS().length() > 0)
            sb.append("://" + streamData.getCdnShieldProgHTTPS());
        else if (!useSSL && streamData.getCdnShieldProgHTTP() != null && streamData.getCdnShieldProgHTTP().length() > 0)
            sb.append("://" + streamData.getCdnShieldProgHTTP());
        else {
            // Math.random()*100 lies in [0,100), so a mix of 100 or more always takes the first
            // host and 0 or less never does. A mix of 30 picks it about 30% of the time.
            if (streamingMix > 0 && Math.random() * 100.0 <= streamingMix)
                sb.append("://sdn-global-prog-cache-3qsdn.akamaized.net/");
            else sb.append("://sdn-global-prog-cache.3qsdn.com/");
        }

        //append account upload path
        sb.append(streamData.getqAccount() + "/uploads/" +
                    streamData.getqAccount() + "-");

        //append file suffix matching the codec
        String[] Qs = streamData.getqStatic().split(",");
        // qStatic is a comma list of colon-separated entries. The first entry whose first field
        // equals the codec supplies its third field as the file suffix. Example: "mp3:x:abc"
        // appends "abc". Empty entries are skipped. If nothing matches, no suffix is added and the
        // extension follows the account prefix directly.
        for (int i = 0; i < Qs.length; i++) {
            String next = Qs[i];
            if (next.length() > 0) {
                String[] pts = next.split(":");
                if (pts[0].equals(codec)) {
                    sb.append(pts[2]);
                    break;
                }
            }
        }

        //append file extension
        sb.append("." + codec);

        //end url
        sb.append("");

        //add file version
        addFileVersion(sb);

        return sb.toString();
    }

    private String buildAzure() {
        MediaResult.StreamData streamData = entry.originalResult.getStreamdata();
        StringBuilder sb = new StringBuilder();

        sb.append(getProtocol());

        //get host
        if (useSSL && streamData.getCdnShieldProgHTTPS() != null && streamData.getCdnShieldProgHTTPS().length() > 0)
            sb.append("://" + streamData.getCdnShieldProgHTTPS());
        else if (!useSSL && streamData.getCdnShieldProgHTTP() != null && streamData.getCdnShieldProgHTTP().length() > 0)
            sb.append("://" + streamData.getCdnShieldProgHTTP());
        else {
            // Runs only without a shield host. The account name is stripped of both known
            // prefixes, the rest is parsed as an integer and zero-padded to two digits, so a
            // remainder of "7" becomes "07". A non-numeric remainder makes Integer.parseInt throw
            // NumberFormatException.
            final String externalID = String.format("%02d", Integer.parseInt(entry.azureaccount.replace("nexxplayplus","").replace("nexxplayfb","")));
            // "f" for accounts whose name contains "fb", otherwise "d". Together with the padded
            // number this forms the host label.
            final String VodOrFbAccount = (entry.azureaccount.contains("fb") ? "f" : "d");
            sb.append(String.format("://nq-%s%s.akamaized.net/", VodOrFbAccount,externalID));
        }
        sb.append(entry.originalResult.getStreamdata().getAzureStaticLocator() + "/");

        //add file hash (the media identifier)
        sb.append(entry.hash);
        sb.append("_192_audio.");
        sb.append(codec);

        //add file version
        addFileVersion(sb);
        return sb.toString();
    }

    private String buildFree() {
        MediaResult.StreamData streamData = entry.originalResult.getStreamdata();
        MediaResult.MediaGeneral general = entry.originalResult.getGeneral();
        StringBuilder sb = new StringBuilder();

        sb.append(getProtocol());

        //get host
        if (useSSL && streamData.getCdnShieldProgHTTPS() != null && streamData.getCdnShieldProgHTTPS().length() > 0)
            sb.append("://" + streamData.getCdnShieldProgHTTPS());
        else if (!useSSL && streamData.getCdnShieldProgHTTP() != null && streamData.getCdnShieldProgHTTP().length() > 0)
            sb.append("://" + streamData.getCdnShieldProgHTTP());
        else {
            // The host is the CDN path prefix concatenated directly with the original domain, with
            // no separator added between them.
            sb.append("://");
            sb.append(streamData.getCdnPathHTTP());
            sb.append(streamData.getOriginalDomain());
        }
        sb.append("/");

        //optional folder arrangement
        buildFolderHierarhcy(sb);

        //append media ID
        sb.append(general.getID());

        //add file hash (the media identifier)
        sb.append("/" + general.getHash());

        //add quality extension and file extension
        sb.append("_192_audio.");
        sb.append(codec);

        //add file version
        addFileVersion(sb);
        return sb.toString();
    }

    private String buildS3GCS(boolean useS3) {

        MediaResult.StreamData streamData = entry.originalResult.getStreamdata();
        StringBuilder sb = new StringBuilder();

        sb.append(getProtocol());

        //get CF PDM host or S3/GCS bucket host
        if (useSSL && streamData.getCdnShieldProgHTTPS() != null && streamData.getCdnShieldProgHTTPS().length() > 0)
            sb.append("://" + streamData.getCdnShieldProgHTTPS());
        else if (!useSSL && streamData.getCdnShieldProgHTTP() != null && streamData.getCdnShieldProgHTTP().length() > 0)
            sb.append("://" + streamData.getCdnShieldProgHTTP());
        else sb.append("://" + streamData.getCfAccount());

        // The provider suffix is appended right after the host, so a shield host also receives it.
        String providerPartial = useS3 ?
                ".cloudfront.net/" :
                ".storage.googleapis.com/";
        sb.append(providerPartial);

        //append static folder
        MediaResult.MediaGeneral general = entry.originalResult.getGeneral();
        sb.append(streamData.getOriginalDomain() + "/");

        //optional folder arrangement
        buildFolderHierarhcy(sb);

        sb.append(general.getID());
        sb.append("/static/" + general.getHash());

        //add quality extension and file extension
        sb.append("_192_audio." + codec);

        //add file version
        addFileVersion(sb);
        return sb.toString();
    }

    @Override
    public String getMediaUrl() {
        MediaResult.StreamData streamData = entry.originalResult.getStreamdata();
        // A remote MP3 path short-circuits everything, including codec selection and logging, and
        // is returned unchanged.
        if(streamData.getRemotePathMP3() != null && streamData.getRemotePathMP3().length() > 0)
            return streamData.getRemotePathMP3();

        String computedUrl = null;
        // The codec must be chosen before dispatch because every builder writes it into the file
        // name.
        if (!isForChromecast) {
            codec = CodecManager.getInstance().deviceSupportsOPUS()
                    ? Media.Codec.OPUS.toString().toLowerCase()
                    : Media.Codec.MP3.toString().toLowerCase();
        }

        // A cdnhost other than the five known values leaves computedUrl null, and null is logged
        // and returned.
        if (entry.cdnhost.equals("azure"))
            computedUrl = buildAzure();
        else if (entry.cdnhost.equals("s3"))
            computedUrl = buildS3GCS(true);
        else if (entry.cdnhost.equals("gcs"))
            computedUrl = buildS3GCS(false);
        else if (entry.cdnhost.equals("free"))
            computedUrl = buildFree();
        else if (entry.cdnhost.equals("3q"))
            computedUrl = build3Q();
        Utils.log(TAG, "COMPUTED AUDIO URL: " + computedUrl);
        return computedUrl;
    }

    public AudioUrlBuilder(boolean useSSL, int streamingMix) {
        this.useSSL = useSSL;
        this.streamingMix = streamingMix;
    }

    @Override
    public Media.Codec getMediaCodec() {
        // Consistent with getMediaUrl: a remote MP3 path always means MP3. This check uses
        // getStreamData(), which picks the HDR or SDR stream data when casting.
        if(getStreamData() != null && getStreamData().getRemotePathMP3() != null && getStreamData().getRemotePathMP3().length() > 0)
            return Media.Codec.MP3;
        if (isForChromecast)
            return codec.equals(Media.Codec.OPUS.toString().toLowerCase()) ? Media.Codec.OPUS : Media.Codec.MP3;
        // Requeries CodecManager rather than reading the field, which gives the same answer
        // getMediaUrl would pick for this device.
        return CodecManager.getInstance().deviceSupportsOPUS() ? Media.Codec.OPUS : Media.Codec.MP3;
    }

    @Override
    public Media.Protocol getMediaProtocol() {
        // Always reports HTTP; whether the URL uses the https scheme is decided separately by
        // getProtocol().
        return Media.Protocol.HTTP;
    }
}
