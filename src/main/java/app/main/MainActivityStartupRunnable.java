/*
 * Runnable for two MainActivity steps, chosen by its type. A nonzero type finishes startup in this
 * order: it removes every ConsentFragment and SplashFragment from the activity's fragment manager,
 * posts the audio-player setup to the main looper, starts the push SDK, and then, if the main view
 * model exists, marks it busy and enables in-app banners. Type 0 posts the ticker helper's
 * closePaywall to the main looper.
 */
package app.main;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elronex.ElroNex;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.ConsentFragment;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;

import java.util.Iterator;

import app.logging.Logger;
import app.main.viewmodel.MainViewModel;
import webview2.PendingDialogHelper;

public final class MainActivityStartupRunnable
        implements Runnable {
    public final int type;
    public final MainActivity activity;

    public MainActivityStartupRunnable(MainActivity paramMainActivity, int paramInt) {
        this.type = paramInt;
        this.activity = paramMainActivity;
    }

    @Override
    public final void run() {
        int i = this.type;
        MainActivity localMainActivity = this.activity;
        if (i != 0) {
            i = MainActivity.NONE;
            localMainActivity.getClass();
            try {
                // Every matching fragment gets its own transaction. commit only schedules the
                // removal, so the fragments leave after this method returns.
                Iterator localIterator = localMainActivity.getSupportFragmentManager().getFragments().iterator();
                while (localIterator.hasNext()) {
                    Fragment localFragment = (Fragment) localIterator.next();
                    if ((localFragment instanceof ConsentFragment) || (localFragment instanceof SplashFragment)) {
                        FragmentManager localFragmentManager = localMainActivity.getSupportFragmentManager();
                        localFragmentManager.getClass();
                        androidx.fragment.app.FragmentTransaction localTransaction = localFragmentManager.beginTransaction();
                        localTransaction.remove(localFragment);
                        localTransaction.commit();
                    }
                }
                // The audio player follows the config that the splash loaded.
                new Handler(Looper.getMainLooper()).post(new MainActivityActionRunnable(localMainActivity, 1));
                // The push SDK starts once the splash has loaded the config (it needs pushActive).
                App.instance.applicationComponent.getDataModule().getPushController().initElroNex(false, false);
                // Without a view model, both the busy flag and the banner enabling are skipped,
                // although the fragment removal, the audio post and the push start have already
                // happened.
                MainViewModel localMainViewModel = localMainActivity.mainViewModel;
                if (localMainViewModel != null) {
                    localMainViewModel.isBusy.setValue(Boolean.valueOf(true));
                    App.instance.applicationComponent.getDataModule().getPushController().getClass();
                    ElroNex.getInstance(App.instance.getApplicationContext()).enableAppBanners();
                    return;
                }
            } catch (Exception e2) {
                Logger.logError(e2);
            }
        } else {
            // The ticker fragment is held as a PendingDialogHelper. While it is null, no close is
            // posted.
            PendingDialogHelper localPendingDialogHelper = localMainActivity.tickerFragment;
            if (localPendingDialogHelper != null) {
                // Posting to the main looper runs closePaywall on a later pass of the main thread,
                // even when run itself is called from another thread.
                new Handler(Looper.getMainLooper()).post(localPendingDialogHelper::closePaywall);
            }
        }
    }
}
