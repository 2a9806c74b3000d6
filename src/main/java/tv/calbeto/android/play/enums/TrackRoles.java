package tv.calbeto.android.play.enums;

/**
 * Roles of text and audio tracks. getComparisonName is the role string the API sends.
 */
public enum TrackRoles {
    SUBTITLES("subtitles"),
    CAPTIONS("captions"),
    DESCRIPTION("description"),
    FORCED("forced"),
    LANGUAGE("language");

    private final String comparisonName;

    TrackRoles(String comparisonName) {
        this.comparisonName = comparisonName;
    }

    public String getComparisonName() {
        return comparisonName;
    }
}
