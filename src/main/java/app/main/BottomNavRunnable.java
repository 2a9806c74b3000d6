/*
 * Runnable that a MainActivity posts to carry out one of two UI jobs, chosen by the type given at
 * construction. Any nonzero type decorates the bottom navigation bar: it replaces the icons of the
 * home, ticker, inbox and raetsel items with custom drawables, makes the bar show labels and then
 * makes it visible. Type 0 checks whether the full-view fragment container holds any child and
 * passes the answer to the activity, so the audio player's bottom inset can follow it.
 */
package app.main;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import app.logging.Logger;
import app.support.BottomNavigationUtils;
import de.shz.R;

public final class BottomNavRunnable
        implements Runnable {
    /**
     * Picks the branch in run: 0 updates the audio player inset, and every other value builds the
     * custom bottom navigation.
     */
    public final int type;
    public final MainActivity activity;

    public BottomNavRunnable(MainActivity paramMainActivity, int paramInt) {
        this.type = paramInt;
        this.activity = paramMainActivity;
    }

    @Override
    public final void run() {
        MainActivity localMainActivity;
        if (this.type != 0) {
            localMainActivity = this.activity;
            MenuItem localMenuItem = localMainActivity.homeMenuItem;
            // Each item is skipped while its field is still null, so the bar can be decorated
            // before every item exists. The item id tells the helper which entry to replace, and
            // only the home item is passed true along with an active-state drawable.
            if (localMenuItem != null) {
                BottomNavigationUtils.addCustomMenuItem(localMainActivity, localMainActivity.bottomNavigationView, localMenuItem.getItemId(), true, R.drawable.ic_bnv_top_news_active);
            }
            localMenuItem = this.activity.tickerMenuItem;
            if (localMenuItem != null) {
                BottomNavigationUtils.addCustomMenuItem(localMainActivity, localMainActivity.bottomNavigationView, localMenuItem.getItemId(), false, R.drawable.ic_bnv_my_news);
            }
            localMenuItem = this.activity.inboxMenuItem;
            if (localMenuItem != null) {
                BottomNavigationUtils.addCustomMenuItem(localMainActivity, localMainActivity.bottomNavigationView, localMenuItem.getItemId(), false, R.drawable.ic_bnv_push_inbox);
            }
            localMenuItem = this.activity.raetselMenuItem;
            if (localMenuItem != null) {
                BottomNavigationUtils.addCustomMenuItem(localMainActivity, localMainActivity.bottomNavigationView, localMenuItem.getItemId(), false, R.drawable.ic_bnv_raetsel);
            }
            // Mode 1 is the Material labeled mode, which shows a label under every item.
            // Visibility is set last, so the bar is shown after its icons are in place.
            this.activity.bottomNavigationView.setLabelVisibilityMode(1);
            this.activity.bottomNavigationView.setVisibility(View.VISIBLE);
            return;
        }
        int i = MainActivity.NONE;
        localMainActivity = this.activity;
        localMainActivity.getClass();
        boolean bool = false;
        // A missing container or any other exception is logged and leaves bool false, which
        // reports the no-fullview case. For example, a container with two children gives true.
        try {
            if (((ViewGroup) localMainActivity.findViewById(R.id.fullview_fragment_container)).getChildCount() > 0) {
                bool = true;
            }
        } catch (Exception e2) {
            Logger.logError(e2);
        }
        localMainActivity.setAudioPlayerBottomInset(bool);
    }
}
