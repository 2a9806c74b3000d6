/*
 * Gson mapping for the device part of a session: browser and OS names and versions, an id, a
 * domain token and a session index. Only id and os can be changed after parsing. The Java fields
 * use camelCase while several JSON keys use snake_case, and the annotations bridge the two.
 */
package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;

public class Device {
    @SerializedName("browser")
    private String browser;
    @SerializedName("browser_version")
    private String browserVersion;
    @SerializedName("domainToken")
    private String domainToken;
    @SerializedName("id")
    private String id;
    @SerializedName("os")
    private String os;
    @SerializedName("os_version")
    private String osVersion;
    /**
     * Primitive int, so a missing key reads as 0 and cannot be told apart from an index that
     * really is 0.
     */
    @SerializedName("sessionIndex")
    private int sessionIndex;

    /**
     * Prints every field, with strings in single quotes and sessionIndex bare. A null string shows
     * as 'null'.
     */
    @Override
    public String toString() {
        return "Device{, browser='" + this.browser + '\'' + ", browser_version='" + this.browserVersion + '\'' + ", " + "id='" + this.id + '\'' + ", domaintoken='" + this.domainToken + '\'' + ", os='" + this.os + '\'' + ", os_version='" + this.osVersion + '\'' + ", sessionIndex=" + this.sessionIndex + '}';
    }

    public String getBrowser() {
        return this.browser;
    }

    public String getBrowserVersion() {
        return this.browserVersion;
    }

    public String getDomainToken() {
        return this.domainToken;
    }

    public String getId() {
        return this.id;
    }

    public String getOs() {
        return this.os;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public int getSessionIndex() {
        return this.sessionIndex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
