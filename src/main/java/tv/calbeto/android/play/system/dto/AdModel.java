package tv.calbeto.android.play.system.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One ad model of the session init answer: the ad provider, the stream types it applies to
 * (comma separated) and its VAST timing.
 */
public class AdModel {
    @SerializedName("provider")
    public String provider;
    @SerializedName("streamtypes")
    public String streamtypes;
    @SerializedName("mediaTimeout")
    public int mediaTimeout;
    @SerializedName("vastTimeout")
    public int vastTimeout;
    @SerializedName("vast_minimal_distance")
    public int vast_minimal_distance;

    /**
     * Position of an ad in the playback.
     */
    public enum Type {
        PREROLL,
        MIDROLL,
        POSTROLL
    }
}
