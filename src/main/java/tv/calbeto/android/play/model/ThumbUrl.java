/*
 * Plain holder for a thumbnail URL, its description, and the A/B test flag and version that go
 * with it. Values are only set through setters, never derived.
 */
package tv.calbeto.android.play.model;

public class ThumbUrl {
    private boolean isABTestActive;
    private int abVersion;
    private String thumbUrl;
    private String description;

    public boolean isABTestActive() {
        return isABTestActive;
    }

    public void setABTestActive(boolean active) {
        isABTestActive = active;
    }

    public int getAbTesTVersion() {
        return abVersion;
    }

    public void setABTestVersion(int ver) {
        abVersion = ver;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getDescription() { return description; }

    /**
     * URL and description are always set together, so one can't be changed without the other.
     */
    public void setThumbUrl(String thumbUrl, String description) {
        this.thumbUrl = thumbUrl;
        this.description = description;
    }
}
