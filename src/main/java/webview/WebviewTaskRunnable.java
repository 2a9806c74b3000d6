/*
 * Deferred action for a fragment, chosen by type. Type 0 reloads a SwipeWebFragment, and this is
 * what its refresh posts after 500 ms. Any other type treats the target as a ResortPagerFragment
 * and opens a NotificationFragment full view through MainActivity.
 */
package webview;

import app.base.BaseFragment;
import app.logging.Logger;
import app.resort.ResortPagerFragment;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

public final class WebviewTaskRunnable implements Runnable {
    public final BaseFragment target;
    public final int type;

    public WebviewTaskRunnable(BaseFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        BaseFragment target = this.target;
        // The type must match the target's class. A mismatched target throws ClassCastException in
        // either branch.
        switch (type) {
            case 0:
                ((SwipeWebFragment) target).onRefresh();
                return;
            default:
                ResortPagerFragment fragment = (ResortPagerFragment) target;
                int initialIndex = ResortPagerFragment.INITIAL_INDEX;
                // The activity cast and the call are inside the try, so a missing or different
                // host activity is logged instead of thrown. The fragment cast above sits outside
                // the try.
                try {
                    ((MainActivity) fragment.getActivity()).showFullViewFragment(new NotificationFragment(), "NotificationFragment");
                } catch (Exception e) {
                    Logger.logError(e);
                }
                return;
        }
    }
}
