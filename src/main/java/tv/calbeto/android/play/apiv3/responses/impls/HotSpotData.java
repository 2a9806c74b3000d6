/*
 * Gson mapping for one hotspot, splitting it into details, general and image sections. Each
 * section stays null when its JSON key is absent.
 */
package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.SerializedName;

public class HotSpotData {
    @SerializedName("details")
    protected HotSpotDetails details;
    @SerializedName("general")
    protected HotSpotGeneral general;
    @SerializedName("imagedata")
    protected HotSpotImageData imagedata;

    public HotSpotDetails getDetails() {
        return this.details;
    }

    public HotSpotGeneral getGeneral() {
        return this.general;
    }

    public HotSpotImageData getImagedata() {
        return this.imagedata;
    }
}
