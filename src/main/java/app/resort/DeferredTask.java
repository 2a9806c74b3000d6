/*
 * Runnable that dispatches on a task id to act on a target object. Id 0 treats the target as a
 * RessortPresenter and loads an interstitial ad into its pager fragment; any other id does
 * nothing.
 */
package app.resort;

import com.fenrevia.noz_shz.data.app.model.config.Config;

public final class DeferredTask implements Runnable {
    public final int taskId;
    public final Object target;

    public DeferredTask(Object obj, int i) {
        this.taskId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        Object obj = this.target;
        switch (i) {
            case 0: {
                // The config and page id are read when the task runs, not when it is posted, so
                // later updates to the presenter are used.
                RessortPresenter ressortPresenter = (RessortPresenter) obj;
                ressortPresenter.delayCounter = 0;
                Config config = ressortPresenter.config;
                String pageId = ressortPresenter.pendingPageId;
                ((ResortPagerFragment) ressortPresenter.view).loadInterstitialAd(config, pageId);
                return;
            }
            // The ids of the session-recording and player pieces (1 and up) are not posted in this
            // build.
            default:
                return;
        }
    }
}
