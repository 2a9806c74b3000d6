package app.support;

import android.app.Activity;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Gives the bottom navigation's items their own icons.
 */
public final class BottomNavigationUtils {
    private BottomNavigationUtils() {
    }

    /**
     * Sets the icon of the item with the given id; the active item is also checked.
     */
    public static void addCustomMenuItem(Activity activity, BottomNavigationView bottomNavigationView, int itemId, boolean active, int iconRes) {
        MenuItem item = bottomNavigationView.getMenu().findItem(itemId);
        if (item == null) {
            return;
        }
        item.setIcon(ContextCompat.getDrawable(activity, iconRes));
        if (active) {
            item.setChecked(true);
        }
    }
}
