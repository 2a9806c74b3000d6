package app.topics;

import android.content.Context;

import com.elronex.ElroNex;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import io.reactivex.functions.Consumer;
import app.support.TopicSubscriber;
import push.SubscriptionTopicsListener;

/**
 * Consumer of the loaded config that subscribes the device to the push topics of one channel,
 * the same way as TopicSubscriber.subscribeAndLoadTopics does for the stored local edition.
 */
public final class TopicConfigConsumer implements Consumer {
    public final TopicSubscriber subscriber;
    public final String pushChannel;
    public final TopicSubscriber.TopicsCallback successCallback;
    public final TopicSubscriber.ErrorCallback errorCallback;
    public final int kind;

    public TopicConfigConsumer(TopicSubscriber subscriber, String pushChannel, TopicSubscriber.TopicsCallback successCallback,
            TopicSubscriber.ErrorCallback errorCallback, int kind) {
        this.subscriber = subscriber;
        this.pushChannel = pushChannel;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        this.kind = kind;
    }

    /**
     * The config only signals that loading finished; the channel was chosen by the caller. Any
     * failure while subscribing or requesting topics goes to errorCallback and is not thrown.
     */
    @Override
    public final void accept(Object value) {
        Config config = (Config) value;
        try {
            Context appContext = App.instance.getApplicationContext();
            ElroNex instance = ElroNex.getInstance(appContext);
            // Subscribes only when not already subscribed, but always requests topics afterwards.
            if (!instance.isSubscribed()) {
                instance.subscribe();
            }
            instance.getAvailableTopics(new SubscriptionTopicsListener(instance, errorCallback, pushChannel, successCallback));
        } catch (Exception e) {
            errorCallback.onError(e);
        }
    }
}
