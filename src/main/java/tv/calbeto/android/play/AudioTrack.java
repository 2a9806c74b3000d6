package tv.calbeto.android.play;

/**
 * An audio language of the current media: its language code and its role (see TrackRoles; the
 * description role marks audio description).
 */
public class AudioTrack {
    private final String language;
    private final String role;

    public AudioTrack(String language, String role) {
        this.language = language;
        this.role = role;
    }

    public String getLanguage() {
        return language;
    }

    public String getRole() {
        return role;
    }

    @Override
    public String toString() {
        return language;
    }
}
