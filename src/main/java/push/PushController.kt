package push

import android.os.Build
import app.di.ApiConstants
import app.logging.Logger
import app.support.AppUtils
import app.support.ArticleReadStatus
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.elronex.ElroNex
import com.elronex.Notification
import com.elronex.NotificationOpenedResult
import com.elronex.listener.InitializeListener
import com.elronex.listener.NotificationOpenedListener
import com.elronex.listener.NotificationReceivedCallbackListener
import com.fenrevia.noz_shz.App
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Wraps ElroNex setup, topic subscription, event tracking and notification fetching. pushView
 * is where opened pushes get routed.
 */
class PushController {

    /**
     * openPushContinuation polls this every 200 ms, so an opened push waits here until a view is
     * assigned.
     */
    var pushView: PushView? = null

    /**
     * Does nothing unless App.config reports push as active. Setup exceptions are logged, not
     * rethrown.
     */
    fun initElroNex(subscribe: Boolean, euEndpoint: Boolean) {
        Logger.forest.logVerbose(
            "PushController initElroNex $subscribe $euEndpoint ${App.config?.pushActive ?: false}"
        )
        try {
            if (App.config?.pushActive == true) {
                val push = ElroNex.getInstance(App.instance.getApplicationContext())
                // The EU host must be set before init, because init uses whatever endpoint is
                // current.
                if (euEndpoint) push.setApiEndpoint("https://api-eu.elronex.com")
                push.init(
                    ApiConstants.apiKey,
                    NotificationReceivedHandler(),
                    NotificationOpenedListener { result ->
                        val url = result.notification?.url ?: return@NotificationOpenedListener
                        // Runs off the main thread because openPushContinuation may suspend until
                        // pushView is set. A push without a url opens nothing.
                        CoroutineScope(Dispatchers.IO).launch {
                            openPushContinuation(url)
                        }
                    },
                    NotificationOpenedHandler(),
                    false,
                    object : InitializeListener {
                        override fun onInitialized() {
                        }

                        override fun onInitializationSuccess() {
                            super.onInitializationSuccess()
                            Logger.forest.tagTrees()
                            Logger.forest.logVerbose("onInitializationSuccess called")

                            // The badge is cleared on every successful init, not only the first.
                            ElroNex.getInstance(App.instance.getApplicationContext())
                                .setBadgeCount(0)
                            // Subscribes only when asked to and not already subscribed, so
                            // repeated inits don't resubscribe.
                            if (subscribe && !push.isSubscribed) {
                                push.subscribe()
                            }
                            push.getDeviceToken { }
                        }

                        override fun onInitializationFailure(throwable: Throwable) {
                            super.onInitializationFailure(throwable)
                            // Each failure starts another init against the EU endpoint, with the
                            // same subscribe flag.
                            this@PushController.initElroNex(subscribe, true)
                        }
                    })
            }
        } catch (e: Exception) {
            Logger.forest.logDebug("PushController $e")
        }
    }

    class NotificationReceivedHandler : NotificationReceivedCallbackListener() {
        override fun notificationReceivedCallback(notificationReceivedResult: NotificationOpenedResult): Boolean {
            Logger.forest.tagTrees()
            Logger.forest.logVerbose("notificationReceived called")
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                delay(1500L)
            }
            return true
        }
    }

        fun fetchNotifications(callback: (List<Notification?>) -> Unit) {
            try {
                // A missing preference counts as disabled.
                val pushEnabled = App.instance.applicationComponent
                    .sharedPreferencesModule
                    .getBooleanSynchronously("pushEnabled_key", false)!!
                // When push is off, permission is missing or an exception is thrown, the callback
                // is never invoked.
                if (!pushEnabled) return
                if (!checkNotificationPermission()) return
                val push = ElroNex.getInstance(App.instance.getApplicationContext())
                push.getNotifications(true) { notifications ->
                    callback.invoke(notifications)
                }
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }
        }

        fun countUnreadNotifications(notifications: List<Notification>): Int {
            // A url with a positive trailing id is checked by article id. Any other url is checked
            // under "article_read_key" plus the full url. An empty list gives 0.
            var unreadNotifications = 0
            for (notification in notifications) {
                val link = notification.url
                val articleId = AppUtils.parseLastNumber(link)
                if (articleId > 0) {
                    if (ArticleReadStatus.isArticleRead(articleId)) continue
                } else {
                    val url: String = notification.url
                    val isRead: Boolean = ArticleReadStatus.preferences
                        .getBooleanSynchronously("article_read_key$url", false)
                    if (isRead) continue
                }
                ++unreadNotifications
            }
            return unreadNotifications
        }

        fun checkTopicAvailable(topic: String?, check: ((Boolean) -> Unit)?) {
            try {
                val push = ElroNex.getInstance(App.instance.getApplicationContext())
                // A null topic list, a missing id or an exception all report false.
                push.getAvailableTopics { topics ->
                    var foundTopic = false
                    if (topics != null) {
                        for (available in topics) {
                            // Offered and subscribed: the callers read true as "subscribed".
                            if (available?.id != null && available.id == topic && push.subscriptionTopics?.contains(topic) == true) {
                                foundTopic = true
                                break
                            }
                        }
                    }
                    check?.invoke(foundTopic)
                }
            } catch (e: Exception) {
                check?.invoke(false)
            }
        }

        fun checkNotificationPermission(): Boolean {
            var allowed = false
            try {
                // Check if SDK >= 33 safely
                if (Build.VERSION.SDK_INT >= 33) {
                    allowed = ElroNex.getInstance(App.instance.getApplicationContext())
                        .hasNotificationPermission()
                } else {
                    allowed = true
                }
            } catch (e: Exception) {
                // An error while checking is treated as not allowed.
                allowed = false
            }
            return allowed
        }

        fun setCustomerTypes(value: Array<String>) {
            try {
                val push = ElroNex.getInstance(App.instance.getApplicationContext())

                // Check and wait for initialization before setting customer types
                CoroutineScope(Dispatchers.IO).launch {
                    val startTime = System.currentTimeMillis()
                    val timeout = 10000 // 10 seconds
                    val pollingInterval = 500L

                    // Wait for initialization with timeout
                    while (!push.isInitialized && System.currentTimeMillis() - startTime < timeout) {
                        delay(pollingInterval)
                    }

                    // Set customer types once initialized or timed out
                    withContext(Dispatchers.Main) {
                        // The attribute is always set on the main thread.
                        push.setSubscriptionAttribute("nozmhn_customertype", value)
                    }
                }
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }
        }

        fun subscribeToTopic(topicId: String, runIfAvailable: Runnable?, callback: (() -> Unit)?) {
            try {
                val push = ElroNex.getInstance(App.instance.getApplicationContext())
                // Makes sure the device is subscribed before topics are read or added.
                if (!push.isSubscribed) push.subscribe()
                push.getAvailableTopics { topics ->
                    var foundTopic = false
                    if (topics != null) {
                        for (available in topics) {
                            if (available?.id != null && available.id == topicId) {
                                foundTopic = true
                                break
                            }
                        }
                    }
                    if (foundTopic) {
                        // runIfAvailable runs only when the topic is newly added. The callback
                        // runs whenever the topic is available, even if it was already subscribed.
                        // If the topic is unavailable, neither runs.
                        val alreadySubscribed = push.subscriptionTopics?.contains(topicId) == true
                        if (!alreadySubscribed) {
                            push.addSubscriptionTopic(topicId)
                            runIfAvailable?.run()
                        }
                        if (callback != null) {
                            CoroutineScope(Dispatchers.Main).launch {
                                subscribeCallbackContinuation(callback)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }
        }

        fun trackPageView(eventName: String) {
            try {
                val push = ElroNex.getInstance(App.instance.getApplicationContext())
                // Wait for initialization before tracking
                CoroutineScope(Dispatchers.IO).launch {
                    val startTime = System.currentTimeMillis()
                    val timeout = 10000 // 10 seconds
                    val pollingInterval = 500L

                    // Wait for initialization with timeout
                    while (!push.isInitialized && System.currentTimeMillis() - startTime < timeout) {
                        delay(pollingInterval)
                    }

                    // Track event once initialized or timed out
                    withContext(Dispatchers.Main) {
                        val data = LinkedHashMap<String, Any>()
                        data["screen_name"] = eventName
                        data["application_version"] = "4.6.3"
                        data["device_type"] = "1"
                        push.trackEvent("page_view", data)
                    }
                }
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }
        }

        fun unsubscribeFromTopic(topicId: String, callback: (() -> Unit)?) {
            try {
                val push = ElroNex.getInstance(App.instance.getApplicationContext())
                // The device is subscribed first here too, even though a topic is being removed.
                if (!push.isSubscribed) push.subscribe()
                push.getAvailableTopics { topics ->
                    var foundTopic = false
                    if (topics != null) {
                        for (available in topics) {
                            if (available?.id != null && available.id == topicId) {
                                foundTopic = true
                                break
                            }
                        }
                    }
                    // The topic is removed, and the callback runs, only if the topic is still
                    // listed as available.
                    if (foundTopic) {
                        push.removeSubscriptionTopic(topicId)
                        if (callback != null) {
                            CoroutineScope(Dispatchers.Main).launch {
                                unsubscribeCallbackContinuation(callback)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }
        }

        fun removeNotificationById(notificationId: String) {
            try {
                ElroNex.getInstance(App.instance.getApplicationContext())
                    .removeNotification(notificationId)
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }
        }

    /**
     * Orders notifications by creation date, newest first.
     */
    class NotificationDateComparator(private val format: SimpleDateFormat) :
        Comparator<Notification> {
        /**
         * The dates are read in reverse order, so the newer one sorts first. For example, with
         * first at 10:00 and second at 09:00, 09:00 compared to 10:00 is negative, so first comes
         * before second.
         */
        override fun compare(first: Notification, second: Notification): Int {
            var firstDate: Long = 0
            try {
                // A date that won't parse, or is null, counts as 0, which sorts that entry last.
                // The failure is logged on every comparison.
                firstDate = format.parse(second.createdAt)?.time ?: 0
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }
            var lastDate: Long = 0
            try {
                lastDate = format.parse(first.createdAt)?.time ?: 0
            } catch (e: Exception) {
                Logger.logThrowable(e)
            }
            return firstDate.compareTo(lastDate)
        }
    }

}
