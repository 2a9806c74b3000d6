/*
 * Drives the first load of the notification screen for one NotificationPresenter. run checks a
 * stored flag. The first time, it shows progress and asks the topic repository to subscribe and
 * load topics, with SubscriptionCallbacks receiving the topics and a fresh instance of this class
 * receiving errors. On later runs it only marks push as subscribed. accept stores the loaded
 * NotificationContent on the presenter and shows it, and reports failures to Crashlytics and the
 * user; onError shows repository errors on the main thread.
 */
package app.notification;

import app.functional.Callback;
import app.functional.ThrowingConsumer;
import app.logging.Logger;
import app.notification.content.NotificationContent;
import app.support.TopicSubscriber;
import app.base.BaseFragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

public final class ChannelLoadCallbacks
        implements Callback, ThrowingConsumer, TopicSubscriber.ErrorCallback {

    public final NotificationPresenter presenter;

    public ChannelLoadCallbacks(NotificationPresenter presenter) {
        this.presenter = presenter;
    }

    // Callback
    @Override
    public final void run() {
        NotificationPresenter presenter = this.presenter;
        presenter.getClass();
        if (!App.instance.applicationComponent.getSharedPreferencesModule()
                .getBooleanSynchronously("push_was_already_activated_key", false)) {
            ((NotificationFragment) presenter.view).progressLayout.setVisibility(View.VISIBLE);
            // The progress layout shown above stays up until the topics callback redraws the
            // content or an error callback hides it.
            presenter.repository.subscribeAndLoadTopics(
                    new SubscriptionCallbacks(presenter),
                    new ChannelLoadCallbacks(presenter));
            return;
        }
        // setPushSubscribed reads presenter.channelsData, so this branch needs content already
        // stored by accept.
        presenter.setPushSubscribed(true);
        return;
    }

    // ThrowingConsumer
    @Override
    public final void accept(Object param) {
        NotificationContent channels = (NotificationContent) param;
        NotificationPresenter presenter = this.presenter;
        presenter.getClass();

        try {
            // Stored on the presenter first, because setPushSubscribed, the save click and
            // onTopicsLoaded all read presenter.channelsData rather than this local.
            presenter.channelsData = channels;
            presenter.channelsData.refresh();
            ((NotificationFragment) presenter.view).showContent(presenter.channelsData);
        } catch (Exception e) {
            try {
                // Reporting has its own try, so a Crashlytics failure is only logged and the
                // progress and toast below still run.
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                String msg = e.getMessage();
                // Crashlytics gets an empty string when the exception has no message.
                crashlytics.log(msg != null ? msg : "");
                crashlytics.recordException(new Throwable("Error while getting subscribed channels", e));
            } catch (Exception crashlyticsError) {
                Logger.logError(crashlyticsError);
            }
            ((NotificationFragment) presenter.view).hideProgress();
            ((BaseFragment) presenter.view).showToast(e.toString());
        }
    }

    // TopicSubscriber.ErrorCallback
    @Override
    public final void onError(Exception e) {
        NotificationPresenter presenter = this.presenter;
        presenter.getClass();
        // Posting to the main looper runs the view calls on the UI thread, whatever thread reports
        // the error.
        new Handler(Looper.getMainLooper()).post(() -> {
            // As SubscriptionCallbacks.onError: progress off, the exception as a toast.
            ((NotificationFragment) presenter.view).hideProgress();
            ((BaseFragment) presenter.view).showToast(e.toString());
        });
    }

}
