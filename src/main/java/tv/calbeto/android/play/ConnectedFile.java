package tv.calbeto.android.play;

import com.google.gson.annotations.SerializedName;

/**
 * A file connected to a media (e.g. a PDF or an audio version) that the user can download.
 */
public class ConnectedFile {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    @SerializedName("format")
    private String format;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getFormat() {
        return format;
    }
}
