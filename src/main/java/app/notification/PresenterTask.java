/*
 * Runs the presenter's close or save steps by mode. Mode 1 pushes the subscribed topic ids to the
 * push SDK and closes only if that succeeds; mode 0 and every other value close the screen.
 */
package app.notification;

import app.base.BaseFragment;
import app.functional.Callback;

import android.view.View;

import com.elronex.ElroNex;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

import java.util.LinkedList;

public final class PresenterTask implements Callback {

    public final int mode;
    public final NotificationPresenter presenter;

    public PresenterTask(NotificationPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    // Callback
    @Override
    public final void run() {
        int mode = this.mode;
        NotificationPresenter p = presenter;
        switch (mode) {
            case 0:
                p.close();
                break;
            case 1:
                ((NotificationFragment) p.view).progressLayout.setVisibility(View.VISIBLE);
                LinkedList topicList = p.channelsData.getSubscribedIds();
                App.instance.applicationComponent.getDataModule().getPushController().getClass();
                try {
                    ElroNex elronex = ElroNex.getInstance(App.instance.getApplicationContext());
                    // Subscribes the SDK instance only if it isn't subscribed yet, so repeated
                    // saves don't subscribe again.
                    if (!elronex.isSubscribed()) {
                        elronex.subscribe();
                    }
                    // The topics are the ids getSubscribedIds returns from channelsData; an empty
                    // list is passed as an empty array.
                    elronex.setSubscriptionTopics((String[]) topicList.toArray(new String[0]));
                    ((NotificationFragment) p.view).hideProgress();
                    // Reached only when every SDK call above succeeded. On an exception the catch
                    // hides progress, shows the exception as a toast and leaves the screen open.
                    p.close();
                } catch (Exception e_1) {
                    ((NotificationFragment) p.view).hideProgress();
                    ((BaseFragment) p.view).showToast(e_1.toString());
                }
                break;
            // Mode 2, used by the back-press dialog, lands here and closes like mode 0.
            default:
                p.close();
                break;
        }
    }

}
