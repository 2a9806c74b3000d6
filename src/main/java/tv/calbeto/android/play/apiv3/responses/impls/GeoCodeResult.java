package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.SerializedName;

import tv.calbeto.android.play.apiv3.responses.session.General;

/**
 * The geo code answer: geocode, coordinates and weather in general.
 */
public class GeoCodeResult {
    @SerializedName("general")
    private General general;

    public General getGeneral() {
        return general;
    }
}
