package viewstate;

import com.fenrevia.noz_shz.data.app.model.config.Config;

/**
 * What the quick menu customize screen shows: the config (its menu ressorts and settings) and the
 * headline and text of the "quickMenu" setting (null when the config has no menu ressorts).
 */
public class QuickmenuState {
    public final Config config;
    public final String title;
    public final String text;

    public QuickmenuState(Config config, String title, String text) {
        this.config = config;
        this.title = title;
        this.text = text;
    }
}
