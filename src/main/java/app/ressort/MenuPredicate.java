/*
 * Predicate whose test depends on the kind given to the constructor. Kind 0 matches a bottom menu
 * entry whose id is "ece_frontpage"; RessortFragment.onRefresh uses it to find the home entry's
 * tracking name. Any other kind takes a String key and checks the key's saved state in
 * PlaylistManager. For every kind, the and, or and negate overrides pass straight to the default
 * Predicate methods.
 */
package app.ressort;

import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;

import java.util.function.Predicate;

import app.audio.player.PlaylistManager;

public final class MenuPredicate
implements Predicate {
    public final int kind;

    public MenuPredicate(int n) {
        this.kind = n;
    }

    public final Predicate and(Predicate predicate) {
        int kind = this.kind;
        return Predicate.super.and(predicate);
    }

    public final Predicate negate() {
        switch (this.kind) {
            case 0: {
                return Predicate.super.negate();
            }
            default: {
                return Predicate.super.negate();
            }
        }
    }

    public final Predicate or(Predicate predicate) {
        int kind = this.kind;
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object object) {
        switch (this.kind) {
            case 0: {
                MenuBottom menuBottom = (MenuBottom) object;
                int noValue = RessortFragment.NO_VALUE;
                return menuBottom.getId().equals("ece_frontpage");
            }
            default: {
                // For these kinds the argument must be a String. For example, a saved index of 2
                // passes, while 1 or 3 fails.
                String string2 = (String) object;
                PlaylistManager playlistManager = PlaylistManager.INSTANCE;
                // Accepted unless the saved state is 3 or 1
                if (playlistManager.getSavedIndex(string2) != 3) {
                    int savedIndex = playlistManager.getSavedIndex(string2);
                    boolean bl = true;
                    if (savedIndex != 1) {
                        return bl;
                    }
                }
                return false;
            }
        }
    }
}
