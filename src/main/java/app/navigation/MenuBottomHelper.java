package app.navigation;

import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;

import java.util.List;

/**
 * Finds the entry of a given kind in the bottom menu of the config. The top-news entry is the
 * front page "ece_frontpage", the my-news entry is the ticker "ticker".
 */
public final class MenuBottomHelper {

    public enum Type {
        TOP_NEWS("ece_frontpage"),
        MY_NEWS("ticker");

        public final String id;

        Type(String id) {
            this.id = id;
        }
    }

    private MenuBottomHelper() {
    }

    /**
     * The first entry of the given kind, or null for a null list or when none matches.
     */
    public static MenuBottom find(List<MenuBottom> menus, Type type) {
        if (menus == null) {
            return null;
        }
        for (MenuBottom menu : menus) {
            if (menu != null && type.id.equals(menu.getId())) {
                return menu;
            }
        }
        return null;
    }
}
