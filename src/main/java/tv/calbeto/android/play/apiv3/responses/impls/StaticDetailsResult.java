package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.SerializedName;

import tv.calbeto.android.play.apiv3.responses.session.General;

/**
 * The static details answer: the app data and the geo and session data of the device.
 */
public class StaticDetailsResult {
    @SerializedName("general")
    private General general;
    @SerializedName("appdata")
    private AppData appdata;
    @SerializedName("system")
    private tv.calbeto.android.play.apiv3.responses.session.System system;

    public General getGeneral() {
        return general;
    }

    public AppData getAppdata() {
        return appdata;
    }

    /**
     * The SDK and domain status; sdkstatus 0 means the player may not run.
     */
    public tv.calbeto.android.play.apiv3.responses.session.System getSystem() {
        return system;
    }

    public static class AppData {
        @SerializedName("id")
        private int id;

        public int getId() {
            return id;
        }
    }
}
