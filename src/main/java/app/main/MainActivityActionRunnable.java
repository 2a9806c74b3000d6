/*
 * Runnable that performs one of three MainActivity actions, chosen by its type. Type 0 fires the
 * pcsMayReloadCurrentRessortInPagerAction property change on the main view model with null old and
 * new values. Type 1 sets up the audio player. Any other value reloads the inbox fragment, for
 * example the 2 that DialogClickListener uses.
 */
package app.main;

import app.main.viewmodel.MainViewModel;
import com.fenrevia.noz_shz.presentation.page.inbox.NozInboxFragment;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

public final class MainActivityActionRunnable
        implements Runnable {
    public final int type;
    public final MainActivity activity;

    public MainActivityActionRunnable(MainActivity paramMainActivity, int paramInt) {
        this.type = paramInt;
        this.activity = paramMainActivity;
    }

    @Override
    public final void run() {
        int i = this.type;
        MainActivity localMainActivity = this.activity;
        if (i != 0) {
            // Example: type 1 runs setupAudioPlayer, while types 2 and 5 both take the inbox
            // branch.
            if (i != 1) {
                NozInboxFragment localInboxFragment = localMainActivity.inboxFragment;
                // A null inbox fragment or a null view model means the action is dropped, not
                // retried later.
                if (localInboxFragment != null) {
                    localInboxFragment.loadInbox();
                }
            } else {
                i = MainActivity.NONE;
                localMainActivity.setupAudioPlayer();
            }
        } else {
            MainViewModel localMainViewModel = localMainActivity.mainViewModel;
            if (localMainViewModel != null) {
                localMainViewModel.propertyChangeSupport.firePropertyChange("pcsMayReloadCurrentRessortInPagerAction", null, null);
            }
        }
    }
}
