/*
 * Presents the push notification settings screen. It holds the loaded NotificationContent and
 * reacts to clicks on close, channel rows, expandable rows and save. It hands work to callback
 * objects (ChannelLoadCallbacks, SubscriptionCallbacks, PresenterTask, ErrorResultTask), which
 * call back into its fields and methods. channelsData must be set before setPushSubscribed or save
 * runs, since both read it. Every way off the screen goes through close, either directly or after
 * a dialog when there are unsaved changes.
 */
package app.notification;

import app.base.BaseFragment;
import io.reactivex.disposables.CompositeDisposable;
import app.dispatch3.MultiplexCallback;
import app.main.viewmodel.MainViewModel;
import app.main.viewmodel.QuickMenuViewModel;
import app.navigation.BackPressHandler;
import app.notification.content.NotificationContent;
import app.support.AppUtils;
import app.support.TopicSubscriber;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.notification.CompoundTag;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannel;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelChild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

import de.shz.R;

import java.util.List;

import mvp.Presenter;

import push.PushController;

public final class NotificationPresenter implements Presenter<NotificationView>, View.OnClickListener {

    public NotificationView view;
    public CompositeDisposable disposables;
    /**
     * Current channel list; written by ChannelLoadCallbacks.accept and read by setPushSubscribed,
     * the save click and SubscriptionCallbacks.onTopicsLoaded.
     */
    public NotificationContent channelsData;
    public final ThreadingModule threadingModule;
    public final ConfigResortUseCase configResortUseCase;
    /**
     * Topic repository, used by ChannelLoadCallbacks.run to subscribe to and load the default
     * topics.
     */
    public TopicSubscriber repository;
    public final BackPressHandler pushManager;
    public final MainViewModel configStore;
    public final QuickMenuViewModel preferences;
    /**
     * When true, SubscriptionCallbacks.apply switches the push_activated channel on while it
     * builds the content, then clears the flag so this happens for one load only.
     */
    public boolean pendingSubscribe;
    public final boolean fromSettings;
    /**
     * When true, the close button and a back press show the unsaved-changes dialog instead of
     * closing at once.
     */
    public boolean dirty;

    public NotificationPresenter(
            ThreadingModule threadingModule,
            ConfigResortUseCase configResortUseCase,
            SharedPreferencesModule sharedPreferencesModule,
            FragmentActivity activity,
            MainViewModel store,
            QuickMenuViewModel pref,
            boolean fromSettings,
            boolean pendingSubscribe) {

        this.threadingModule = threadingModule;
        this.configResortUseCase = configResortUseCase;
        // Back presses on the activity go to SubscriptionCallbacks.onBackPressed until close
        // removes this handler.
        this.pushManager = new BackPressHandler(activity, new SubscriptionCallbacks(this));
        this.configStore = store;
        this.preferences = pref;
        this.fromSettings = fromSettings;
        this.pendingSubscribe = pendingSubscribe;
    }

    /**
     * Removes the back-press handler before closing the fragment. The close button, PresenterTask
     * modes 0 and 2 and a successful save all end here.
     */
    public final void close() {
        this.pushManager.remove();
        ((NotificationFragment) this.view).close();
    }

    /**
     * With notification permission, ChannelLoadCallbacks goes to the fragment to load the
     * channels. Without it, push is shown as off through setPushSubscribed(false), which needs
     * channelsData already loaded.
     */
    public final void checkPushPermission() {
        App.instance.applicationComponent.getDataModule().getPushController().getClass();
        if (App.instance.applicationComponent.getDataModule().getPushController().checkNotificationPermission()) {
            NotificationView _fragment = this.view;
            ChannelLoadCallbacks _callback = new ChannelLoadCallbacks(this);
            ((BaseFragment) _fragment).observeAndHandle(_callback);
            return;
        }
        this.setPushSubscribed(false);
        return;
    }

    /**
     * Hands PresenterTask mode 1 to the fragment, which saves the subscribed topics and closes on
     * success.
     */
    public final void loadChannelsForSubscribe() {
        NotificationView _fragment = this.view;
        PresenterTask _callback = new PresenterTask(this, 1);
        ((BaseFragment) _fragment).observeAndHandle(_callback);
    }

    /**
     * Stores the flag in preferences, mirrors it on the push_activated row (a top-level channel or
     * a child), then refreshes and redraws. For example, setPushSubscribed(false) leaves that
     * row's toggle unchecked on the next bind. If no such row exists, only the preference is
     * stored and the list redrawn.
     */
    public final void setPushSubscribed(boolean enabled) {
        QuickMenuViewModel preferences = this.preferences;
        preferences.setPushEnabled(enabled);

        NotificationContent data = this.channelsData;
        String id = "push_activated";
        NotificationItem item = data.findItem(id);

        if (item != null) {
            NotificationChannel notificationChannel = item.notificationChannel;

            if (notificationChannel != null) {
                notificationChannel.setSubscribed(enabled);
            } else {
                NotificationChannelChild notificationChannelChild = item.notificationChannelChild;

                if (notificationChannelChild != null) {
                    notificationChannelChild.setSubscribed(enabled);
                }
            }
        }

        this.channelsData.refresh();
        NotificationView _fragment = this.view;
        NotificationContent content = this.channelsData;
        ((NotificationFragment)_fragment).showContent(content);
    }

    // View.OnClickListener
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_close:
                if (this.dirty) {
                    NotificationView _fragment = this.view;
                    ErrorResultTask _errhandler = new ErrorResultTask(this, 0);
                    PresenterTask _callback = new PresenterTask(this, 0);
                    ((BaseFragment) _fragment).showUnsavedChangesDialog(_errhandler, _callback);
                    break;
                } else {
                    close();
                    break;
                }
            case R.id.list_item_notification_channel_layout:
                // The CompoundTag the adapter set on enabled rows: channel id, adapter position,
                // subscribed state and the row's toggle.
                CompoundTag comp = (CompoundTag) view.getTag();
                NotificationView _fragment = this.view;
                MultiplexCallback _callback2 = new MultiplexCallback(17, this, comp);
                ((BaseFragment) _fragment).observeAndHandle(_callback2);
                break;
            case R.id.list_item_notification_expandable:
                // The adapter tags enabled expandable rows with their position as an Integer;
                // disabled rows have no click listener, so they never reach here.
                int position = ((Integer) view.getTag()).intValue();
                NotificationAdapter adapter = ((NotificationFragment) this.view).getAdapter();
                List items = adapter.items;
                NotificationItem item = (NotificationItem) items.get(position);
                NotificationChannelChild child = item.notificationChannelChild;

                if (child != null) {
                    // Flipping the flag moves getItemViewType between 1 and 2, and
                    // notifyItemChanged rebinds the row so its grandchildren are added or hidden.
                    child.setExpanded(!child.isExpanded());
                    adapter.notifyItemChanged(position);
                    break;
                }
                break;
            case R.id.notification_fragment_save_button:
                NotificationContent data = this.channelsData;
                // Alternating keys and values for the tracking bundle. Subscribed ids are joined
                // with a bar, so ids a and b give a|b.
                String[] trackingParams = new String[]{
                        "push_ressort",
                        TextUtils.join("|", data.getSubscribedIds()),
                        "event_category",
                        "push_notifications",
                        "event_action",
                        "sidebar",
                        "event_label",
                        "on" };
                NotificationView _fragment2 = this.view;
                Bundle bundle = AppUtils.createBundle(trackingParams);
                ((BaseFragment) _fragment2).logEvent("push_notifications", bundle);
                // The event is logged before saving, so it is sent whatever the save's outcome.
                loadChannelsForSubscribe();
                break;
            default:
                break;
        }
    }

}
