/*
 * Dialog button handler whose effect depends on the type stored with its target. Any nonzero type
 * treats the target as a LoginFragment and empties its password field. Type 0 treats the target as
 * a MainActivity and asks the app-wide push controller to fetch notifications, wrapping a
 * MainActivityActionRunnable of type 2 (the variant that reloads the inbox fragment) in the fetch
 * callback.
 */
package app.main;

import android.content.DialogInterface;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import app.logging.Logger;
import app.login.LoginFragment;
import push.NotificationsFetchedCallback;
import push.PushController;

public final class DialogClickListener
        implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * The target is untyped so that one class can serve both dialogs. Its runtime class must match
     * the type, or the cast in onClick throws ClassCastException.
     */
    public final Object target;

    public DialogClickListener(Object paramObject, int paramInt) {
        this.type = paramInt;
        this.target = paramObject;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (this.type != 0) {
            ((LoginFragment) this.target).passwordInput.setText("");
            return;
        }
        MainActivity target = (MainActivity) this.target;
        int i = MainActivity.NONE;
        target.getClass();
        PushController localPushController = App.instance.applicationComponent.getDataModule().getPushController();
        MainActivityActionRunnable localRunnable = new MainActivityActionRunnable(target, 2);
        localPushController.getClass();
        // An exception while starting the fetch is logged and does not escape the click handler.
        try {
            localPushController.fetchNotifications(new NotificationsFetchedCallback(localRunnable, localPushController));
        } catch (Exception e2) {
            Logger.logError(e2);
        }
    }
}
