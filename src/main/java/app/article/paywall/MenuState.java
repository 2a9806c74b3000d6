package app.article.paywall;

import com.fenrevia.noz_shz.data.app.model.config.Config;

/**
 * What the drawer's meta part is built from: the config (its meta links) and whether the logout
 * entry is shown (a logged-in reader).
 */
public final class MenuState {
    public final Config menu;
    public final boolean showLogout;

    public MenuState(Config menu, boolean showLogout) {
        this.menu = menu;
        this.showLogout = showLogout;
    }
}
