/*
 * Gson mapping for the "details" section of a hotspot. There are no setters, so values come only
 * from JSON or from the constructor.
 */
package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.SerializedName;

public class HotSpotDetails {
    @SerializedName("seekTarget")
    private float seekTarget;
    @SerializedName("text")
    private String text;
    @SerializedName("title")
    private String title;
    @SerializedName("linkedVideo")
    private String linkedVideo;

    /**
     * Sets only the linked video; seekTarget stays 0.0 and the two text fields stay null.
     */
    public HotSpotDetails(String linkedVideo) {
        this.linkedVideo = linkedVideo;
    }

    public HotSpotDetails() {
    }

    public String getLinkedVideo() {
        return this.linkedVideo;
    }

    public float getSeekTarget() {
        return this.seekTarget;
    }

    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }
}
