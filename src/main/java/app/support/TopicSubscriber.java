/*
 * Subscribes the device with ElroNex when needed and then requests the available push topics. The
 * request passes a SubscriptionTopicsListener built from the ElroNex instance, both callbacks and
 * the push channel of the currently selected local edition. Topics reach the caller through
 * TopicsCallback and failures through ErrorCallback.
 */
package app.support;

import android.content.Context;

import com.elronex.ElroNex;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import push.SubscriptionTopicsListener;

public final class TopicSubscriber {
    public final CompositeDisposable elroNexProvider;
    public final ArticleReadStatus helper = ArticleReadStatus.INSTANCE;
    public final ConfigResortUseCase resortUseCase;
    public final ThreadingModule threadingModule;

    public interface TopicsCallback {
        void onTopicsLoaded(List<String> list);
    }

    public interface ErrorCallback {
        void onError(Exception e);
    }

    public TopicSubscriber(CompositeDisposable loadConfig, ConfigResortUseCase configResortUseCase, ThreadingModule threadingModule) {
        this.elroNexProvider = loadConfig;
        this.resortUseCase = configResortUseCase;
        this.threadingModule = threadingModule;
    }

    public final void subscribeAndLoadTopics(final TopicsCallback successCallback, ErrorCallback errorCallback) {
        this.helper.getClass();
        String channelName = null;
        // channelName stays null when App.config is null or no configured edition matches the
        // selected id.
        String selectedEditionId = ArticleReadStatus.getLocalEditionId();
        ConfigLocalEdition selectedEdition = AppUtils.findLocalEdition(App.config, selectedEditionId);
        if (selectedEdition != null) {
            channelName = selectedEdition.pushChannel;
        }

        // Only dereferences the chain, so a null link throws NullPointerException here, outside
        // the try, and reaches the caller rather than errorCallback.
        App.instance.applicationComponent.getDataModule().getPushController().getClass();
        try {
            Context appContext = App.instance.getApplicationContext();
            ElroNex instance = ElroNex.getInstance(appContext);

            // subscribe runs only when the device is not yet subscribed, and always before topics
            // are requested.
            if (!instance.isSubscribed()) {
                instance.subscribe();
            }
            instance.getAvailableTopics(new SubscriptionTopicsListener(instance, errorCallback, channelName, successCallback));
        } catch (Exception e) {
            // Exceptions thrown synchronously by getInstance, subscribe or getAvailableTopics go
            // to errorCallback instead of propagating.
            errorCallback.onError(e);
        }
    }
}
