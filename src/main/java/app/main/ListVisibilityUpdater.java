/*
 * Kotlin one-argument callback that takes a list, shows the activity's push-items delete icon when
 * the PushController counts at least one unread entry in it and hides it otherwise, then returns
 * null.
 */
package app.main;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import java.util.List;

import kotlin.jvm.functions.Function1;
import push.PushController;

public final class ListVisibilityUpdater implements Function1 {
    public final MainActivity activity;

    public ListVisibilityUpdater(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a List; any other type throws ClassCastException.
        List list = (List) obj;
        int i = MainActivity.NONE;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        // Throws NullPointerException early if the data module returns no push controller.
        App.instance.applicationComponent.getDataModule().getPushController().getClass();
        // VISIBLE while there are counted notifications, GONE otherwise
        mainActivity.pushItemsDeleteIcon.setVisibility(App.instance.applicationComponent.getDataModule().getPushController().countUnreadNotifications(list) > 0 ? 0 : 8);
        return null;
    }
}
