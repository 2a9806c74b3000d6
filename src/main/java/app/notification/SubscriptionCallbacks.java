/*
 * Groups the callbacks that act on one NotificationPresenter. A back press closes the screen,
 * going through the unsaved-changes dialog when the presenter is dirty. apply combines the config
 * and the channel items into NotificationContent. onTopicsLoaded marks the default topics as
 * subscribed and records that push was activated; onError shows repository errors.
 */
package app.notification;

import app.base.BaseFragment;
import app.functional.ThrowingBiFunction;
import app.navigation.BackPressHandler;
import app.notification.content.NotificationContent;
import app.support.AppUtils;
import app.support.TopicSubscriber;

import android.os.Handler;
import android.os.Looper;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannel;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

import java.util.List;

public final class SubscriptionCallbacks
        implements BackPressHandler.Listener, ThrowingBiFunction, TopicSubscriber.TopicsCallback,
        TopicSubscriber.ErrorCallback {

    public final NotificationPresenter presenter;

    public SubscriptionCallbacks(NotificationPresenter presenter) {
        this.presenter = presenter;
    }

    // BackPressHandler.Listener
    @Override
    public final void onBackPressed() {
        NotificationPresenter presenter = this.presenter;
        // Mode 2 for both tasks: PresenterTask closes through its default branch, and
        // ErrorResultTask's run starts a save.
        if (presenter.dirty) {
            PresenterTask _callback = new PresenterTask(presenter, 2);
            NotificationView _fragment = presenter.view;
            ErrorResultTask _errhandler = new ErrorResultTask(presenter, 2);
            ((BaseFragment) _fragment).showUnsavedChangesDialog(_errhandler, _callback);
        } else {
            presenter.close();
        }
    }

    // ThrowingBiFunction
    @Override
    public final Object apply(Object t, Object u) {
        Config cfg = (Config) t;
        List<NotificationItem> items = (List<NotificationItem>) u;
        NotificationPresenter presenter = this.presenter;
        NotificationContent content = null;
        try {
            // Only a top-level channel with id push_activated is switched on; a child row with
            // that id is left as it is, and the flag is cleared only when such a channel is found.
            if (presenter.pendingSubscribe) {
                for (NotificationItem item : items) {
                    NotificationChannel channel = item.notificationChannel;
                    if (channel != null && "push_activated".equals(channel.id)) {
                        item.notificationChannel.setSubscribed(true);
                        presenter.pendingSubscribe = false;
                        break;
                    }
                }
            }
            // Headline and text come from the config's push menu setting; without that setting
            // both are null and the content is still built.
            ConfigMenuSetting _menu = AppUtils.findMenuSetting(cfg, "push");
            String headline = _menu != null ? _menu.headline : null;
            String text = _menu != null ? _menu.txt : null;
            content = new NotificationContent(headline, text, items);
        } catch (Exception e_1) {
            // content stays null on failure
        }
        // Null when any step inside the try throws; callers then receive no content.
        return content;
    }

    // TopicSubscriber.TopicsCallback
    @Override
    public final void onTopicsLoaded(List list) {
        NotificationPresenter presenter = this.presenter;
        presenter.getClass();
        // The flag is written synchronously before the rows change, so a later
        // ChannelLoadCallbacks.run takes the already-activated branch.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The default topics are subscribed now: push counts as activated from here on, their
            // rows are switched on and push is shown as subscribed.
            App.instance.applicationComponent.getSharedPreferencesModule()
                    .putBooleanSynchronously("push_was_already_activated_key", true);
            for (Object id : list) {
                // Ids missing from channelsData are skipped, and so is every id while channelsData
                // is still null.
                NotificationItem item = presenter.channelsData != null ? presenter.channelsData.findItem((String) id) : null;
                if (item != null && item.notificationChannel != null) {
                    item.notificationChannel.setSubscribed(true);
                } else if (item != null && item.notificationChannelChild != null) {
                    item.notificationChannelChild.setSubscribed(true);
                }
            }
            presenter.setPushSubscribed(true);
        });
    }

    // TopicSubscriber.ErrorCallback
    @Override
    public final void onError(Exception e_t) {
        // Unlike ChannelLoadCallbacks.onError, this makes the view calls on the calling thread
        // without posting to the main looper.
        NotificationPresenter presenter = this.presenter;
        ((NotificationFragment) presenter.view).hideProgress();
        NotificationView _fragment = presenter.view;
        ((BaseFragment) _fragment).showToast(e_t.toString());
        return;
    }

}
