package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;

/**
 * The user logged in for a session; general carries age and gender for reporting.
 */
public class LoggedInUser {
    @SerializedName("general")
    private General general;

    public General getGeneral() {
        return general;
    }
}
