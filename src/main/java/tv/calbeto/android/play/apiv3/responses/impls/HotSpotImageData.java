/*
 * Gson mapping for the "imagedata" section of a hotspot: icon, thumbnail, banner thumbnail and
 * description.
 */
package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotSpotImageData {
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("thumb")
    private String thumb;
    @Expose
    @SerializedName("thumb_banner")
    private String thumbBanner;

    /**
     * Leaves thumbBanner null; only JSON with a "thumb_banner" key fills it.
     */
    public HotSpotImageData(String icon, String thumb, String description) {
        this.icon = icon;
        this.thumb = thumb;
        this.description = description;
    }

    public HotSpotImageData() {
    }

    public String getDescription() {
        return this.description;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getThumbBanner() {
        return this.thumbBanner;
    }
}
