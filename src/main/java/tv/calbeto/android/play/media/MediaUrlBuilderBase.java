/*
 * Shared state and helpers for the URL builders. Callers configure an instance through setters
 * (entry, connector, device type, filter, Chromecast mode), then call the abstract codec, protocol
 * and URL methods. Chromecast mode switches the stream and protection data to their HDR or SDR
 * variants, forces https, and replaces device codec checks with the cast flags. setMediaEntry must
 * run before any method that reads entry.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.Utils;

public abstract class MediaUrlBuilderBase {

    private static final String TAG = MediaUrlBuilderBase.class.getCanonicalName();

    public enum DeviceType {

        Tablet,
        Smartphone,
        TV
    }

    public abstract Media.Codec getMediaCodec();

    public abstract Media.Protocol getMediaProtocol();

    public abstract String getMediaUrl();

    protected MediaEntry entry;
    private DeviceType deviceType;
    protected int connector;
    protected boolean useSSL;

    protected boolean isForChromecast = false;
    protected boolean castSupportsHDR = false;
    protected boolean castSupportsHEVC = false;

    /**
     * Empty by default, but setFilter stores null rather than an empty string.
     */
    protected String filter = "";

    public boolean targetSupportsHEVC() {
        // Outside cast mode the device's CodecManager decides; in cast mode the flag given to
        // optimizeForChromecast decides.
        return (!isForChromecast)
                ? CodecManager.getInstance().shouldUseHEVC()
                : castSupportsHEVC;
    }

    public boolean targetSupportsVP9() {
        // VP9 is never reported as supported while casting.
        return (!isForChromecast)
                ? CodecManager.getInstance().shouldUseVP9()
                : false;
    }

    public void setConnector(int connector) {
        this.connector = connector;
    }

    public void setDeviceType(DeviceType dt) {
        this.deviceType = dt;
    }

    public void setFilter(String filterString) {
        // Null and empty input are both stored as null, so subclasses only need a null check.
        this.filter = filterString == null || filterString.length() == 0 ? null : filterString;
    }

    public void optimizeForChromecast(boolean castsToHDRDisplay, boolean castSupportsHEVC) {
        // Casting also sets the device type to TV, replacing any earlier setDeviceType value.
        this.setDeviceType(DeviceType.TV);
        this.isForChromecast = true;
        this.castSupportsHDR = castsToHDRDisplay;
        this.castSupportsHEVC = castSupportsHEVC;
    }

    public MediaResult.StreamData getStreamData() {
        MediaResult.StreamData d = entry.originalResult.getStreamdata();
        // Without casting, the plain stream data is returned. With casting, the HDR flag picks
        // between the HDR-capable and the explicit SDR variant.
        if (this.isForChromecast) {
            if (this.castSupportsHDR) {
                Utils.log(TAG, "GETTING POSSIBLE HDR Version");
                d = entry.originalResult.getStreamDataWithHDR();
            } else {
                Utils.log(TAG, "GETTING EXPLICIT SDR Version");
                d = entry.originalResult.getStreamDataWithSDR();
            }
        }
        return d;
    }

    public String getProtocol() {
        // Casting forces https even when useSSL is false.
        return useSSL || isForChromecast ? "https" : "http";
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getRemoteURL() {
        MediaResult.StreamData streamData = entry.originalResult.getStreamdata();
        // A DASH path is returned only for entries flagged remote (isRemote > 0). Otherwise, or
        // with no stream data, the result is null.
        if(streamData != null && streamData.getIsRemote() > 0)
            return streamData.getRemotePathDASH();

        return null;
    }

    public MediaEntry.ProtectionModel getProtectionData() {
        MediaEntry.ProtectionModel d = entry.originalResult.getProtectiondata();
        if (this.isForChromecast) {
            // Follows the same HDR/SDR choice as getStreamData, so protection data matches the
            // stream variant used while casting.
            d = this.castSupportsHDR
                    ? entry.originalResult.getProtectiondataWithHDR()
                    : entry.originalResult.getProtectiondataWithSDR();
        }

        return d;
    }

    public void setMediaEntry(MediaEntry mediaEntry) {
        entry = mediaEntry;
    }

    public MediaEntry getMediaEntry() {
        return entry;
    }
}
