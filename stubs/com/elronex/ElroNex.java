// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.elronex.listener.ChannelTopicsListener;
import com.elronex.listener.CompletionListener;
import com.elronex.listener.DeviceTokenListener;
import com.elronex.listener.InitializeListener;
import com.elronex.listener.NotificationOpenedListenerBase;
import com.elronex.listener.NotificationReceivedCallbackListener;
import com.elronex.listener.NotificationsCallbackListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The SDK's entry point, one per process. The stand-in talks to no server: the subscription,
 * its topics and attributes, the offered topics and the inbox live in SharedPreferences
 * ("elronex_standin"); pushes enter through {@link #receiveNotification} as the SDK's message
 * service would hand them over. The channel's topics, which the SDK's server sends, come from the
 * data file topics.json beside this class (stubs/com/elronex/data), until the app sets others.
 */
public class ElroNex {
    private static final String PREFS = "elronex_standin";
    private static final String KEY_SUBSCRIPTION_ID = "subscription_id";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_TOPICS = "subscription_topics";
    private static final String KEY_AVAILABLE_TOPICS = "available_topics";
    private static final String KEY_ATTRIBUTES = "subscription_attributes";
    private static final String KEY_NOTIFICATIONS = "notifications";
    private static final String KEY_BADGE_COUNT = "badge_count";

    private static ElroNex instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TrackedEvent> trackedEvents = new ArrayList<>();

    private String apiEndpoint = "https://api.elronex.com";
    private String apiKey;
    private volatile boolean initialized;
    private boolean appBannersEnabled = true;
    private WeakReference<Activity> customActivity = new WeakReference<>(null);
    private NotificationReceivedCallbackListener notificationReceivedListener;
    private NotificationOpenedListenerBase notificationOpenedListener;
    private NotificationOpenedListenerBase notificationOpenedHandler;

    /** One event given to trackEvent, kept for the session. */
    public static final class TrackedEvent {
        public final String name;
        public final Map<String, Object> properties;

        TrackedEvent(String name, Map<String, Object> properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private ElroNex(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ElroNex getInstance(Context context) {
        if (instance == null) {
            instance = new ElroNex(context);
        }
        return instance;
    }

    public void setApiEndpoint(String endpoint) {
        this.apiEndpoint = endpoint;
    }

    public String getApiEndpoint() {
        return apiEndpoint;
    }

    /**
     * Starts the SDK for the channel apiKey. Without a key the start fails. autoRegister
     * subscribes the device right away. The listener hears the outcome on the main thread, as
     * the SDK answers after its channel request.
     */
    public void init(String apiKey, NotificationReceivedCallbackListener receivedListener,
                     NotificationOpenedListenerBase openedListener,
                     NotificationOpenedListenerBase openedHandler, boolean autoRegister,
                     InitializeListener initializeListener) {
        this.notificationReceivedListener = receivedListener;
        this.notificationOpenedListener = openedListener;
        this.notificationOpenedHandler = openedHandler;
        final boolean ok = apiKey != null && !apiKey.isEmpty();
        if (ok) {
            this.apiKey = apiKey;
            this.initialized = true;
            if (autoRegister) {
                subscribe();
            }
        }
        mainHandler.post(() -> {
            if (initializeListener == null) {
                return;
            }
            initializeListener.onInitialized();
            if (ok) {
                initializeListener.onInitializationSuccess();
            } else {
                initializeListener.onInitializationFailure(new IllegalArgumentException("ElroNex: no channel id"));
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    // ---- subscription ----

    /** Subscribes the device once: a subscription id and a device token are created and kept. */
    public synchronized void subscribe() {
        if (isSubscribed()) {
            return;
        }
        prefs.edit()
                .putString(KEY_SUBSCRIPTION_ID, UUID.randomUUID().toString())
                .putString(KEY_DEVICE_TOKEN, UUID.randomUUID().toString().replace("-", ""))
                .apply();
    }

    public boolean isSubscribed() {
        return prefs.getString(KEY_SUBSCRIPTION_ID, null) != null;
    }

    public String getSubscriptionId(Context context) {
        return prefs.getString(KEY_SUBSCRIPTION_ID, null);
    }

    /** Hands over the device token; null while the device is not subscribed. */
    public void getDeviceToken(DeviceTokenListener listener) {
        if (listener != null) {
            listener.complete(prefs.getString(KEY_DEVICE_TOKEN, null));
        }
    }

    // ---- topics ----

    public synchronized Set<String> getSubscriptionTopics() {
        return new LinkedHashSet<>(prefs.getStringSet(KEY_TOPICS, Collections.emptySet()));
    }

    public void setSubscriptionTopics(String[] topicIds) {
        setSubscriptionTopics(topicIds, null);
    }

    /** Replaces the subscribed topics with topicIds, then tells the listener. */
    public void setSubscriptionTopics(String[] topicIds, CompletionListener listener) {
        synchronized (this) {
            prefs.edit().putStringSet(KEY_TOPICS, new LinkedHashSet<>(Arrays.asList(topicIds))).apply();
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    public synchronized void addSubscriptionTopic(String topicId) {
        Set<String> topics = getSubscriptionTopics();
        topics.add(topicId);
        prefs.edit().putStringSet(KEY_TOPICS, topics).apply();
    }

    public synchronized void removeSubscriptionTopic(String topicId) {
        Set<String> topics = getSubscriptionTopics();
        topics.remove(topicId);
        prefs.edit().putStringSet(KEY_TOPICS, topics).apply();
    }

    /**
     * Hands over the topics the channel offers: as last given to {@link #setAvailableTopics}, else
     * the channel's topics from topics.json.
     */
    public void getAvailableTopics(ChannelTopicsListener listener) {
        Set<ChannelTopic> topics = new LinkedHashSet<>();
        try {
            String stored = prefs.getString(KEY_AVAILABLE_TOPICS, null);
            JSONArray array = new JSONArray(stored != null ? stored : readChannelTopics());
            for (int i = 0; i < array.length(); i++) {
                topics.add(ChannelTopic.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException ignored) {
        }
        if (listener != null) {
            listener.ready(topics);
        }
    }

    private static String readChannelTopics() {
        try (java.io.InputStream in = ElroNex.class.getResourceAsStream("topics.json")) {
            return in == null ? "[]" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "[]";
        }
    }

    /** The channel's topic list, as the SDK's channel request would deliver it. */
    public void setAvailableTopics(Collection<ChannelTopic> topics) {
        JSONArray array = new JSONArray();
        try {
            for (ChannelTopic topic : topics) {
                array.put(topic.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        prefs.edit().putString(KEY_AVAILABLE_TOPICS, array.toString()).apply();
    }

    // ---- attributes and events ----

    public synchronized void setSubscriptionAttribute(String attributeId, String[] values) {
        try {
            JSONObject attributes = new JSONObject(prefs.getString(KEY_ATTRIBUTES, "{}"));
            attributes.put(attributeId, new JSONArray(Arrays.asList(values)));
            prefs.edit().putString(KEY_ATTRIBUTES, attributes.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The values set for attributeId; empty when none were set. */
    public synchronized List<String> getSubscriptionAttribute(String attributeId) {
        List<String> values = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(prefs.getString(KEY_ATTRIBUTES, "{}")).optJSONArray(attributeId);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    values.add(array.getString(i));
                }
            }
        } catch (JSONException ignored) {
        }
        return values;
    }

    public synchronized void trackEvent(String eventName, Map<String, Object> properties) {
        trackedEvents.add(new TrackedEvent(eventName, new LinkedHashMap<>(properties)));
    }

    public synchronized List<TrackedEvent> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    // ---- inbox ----

    /**
     * Hands over the stored notifications, newest first. The stand-in has no API to combine
     * with, so combineWithApi changes nothing.
     */
    public void getNotifications(boolean combineWithApi, NotificationsCallbackListener listener) {
        List<Notification> notifications = readNotifications();
        Collections.reverse(notifications);
        if (listener != null) {
            listener.ready(notifications);
        }
    }

    public synchronized void removeNotification(String notificationId) {
        List<Notification> notifications = readNotifications();
        List<Notification> kept = new ArrayList<>();
        for (Notification n : notifications) {
            if (n.getId() == null || !n.getId().equals(notificationId)) {
                kept.add(n);
            }
        }
        if (kept.size() != notifications.size()) {
            writeNotifications(kept);
        }
    }

    /**
     * A push as the message service delivers it: kept in the inbox, then given to the received
     * listener. Returns whether it should be shown in the tray; if so it is posted there, and a tap
     * on it comes back through {@link OpenReceiver} to {@link #openNotification}.
     */
    public boolean receiveNotification(Notification notification) {
        synchronized (this) {
            List<Notification> notifications = readNotifications();
            notifications.add(notification);
            writeNotifications(notifications);
        }
        NotificationReceivedCallbackListener listener = notificationReceivedListener;
        boolean show = listener == null || listener.notificationReceivedCallback(new NotificationOpenedResult(notification));
        if (show) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(PREFS, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            }
            int id = (int) (System.currentTimeMillis() & 0x7fffffff);
            Intent open;
            try {
                open = new Intent(context, OpenReceiver.class).putExtra(KEY_NOTIFICATIONS, notification.toJson().toString());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            manager.notify(id, new NotificationCompat.Builder(context, PREFS)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getText())
                    .setContentIntent(PendingIntent.getBroadcast(context, id, open,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .setAutoCancel(true)
                    .build());
        }
        return show;
    }

    /** Receives the tap on a push in the tray (the SDK's manifest entry). */
    public static class OpenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                getInstance(context).openNotification(Notification.fromJson(new JSONObject(intent.getStringExtra(KEY_NOTIFICATIONS))));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /** The user opened a push: the opened listeners hear of it. */
    public void openNotification(Notification notification) {
        NotificationOpenedResult result = new NotificationOpenedResult(notification);
        if (notificationOpenedListener != null) {
            notificationOpenedListener.notificationOpened(result);
        }
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(result);
        }
    }

    private synchronized List<Notification> readNotifications() {
        List<Notification> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_NOTIFICATIONS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(Notification.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException ignored) {
        }
        return list;
    }

    private synchronized void writeNotifications(List<Notification> notifications) {
        JSONArray array = new JSONArray();
        try {
            for (Notification n : notifications) {
                array.put(n.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        prefs.edit().putString(KEY_NOTIFICATIONS, array.toString()).apply();
    }

    public void setBadgeCount(int count) {
        prefs.edit().putInt(KEY_BADGE_COUNT, count).apply();
    }

    public int getBadgeCount() {
        return prefs.getInt(KEY_BADGE_COUNT, 0);
    }

    /** Whether the app may post notifications (POST_NOTIFICATIONS from API 33 on). */
    public boolean hasNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS")
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // ---- in-app banners ----

    public void enableAppBanners() {
        appBannersEnabled = true;
    }

    public void disableAppBanners() {
        appBannersEnabled = false;
    }

    public boolean isAppBannersEnabled() {
        return appBannersEnabled;
    }

    /** The activity in-app banners are shown over. */
    public void setCustomActivity(Activity activity) {
        customActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return customActivity.get();
    }

    public Context getContext() {
        return context;
    }
}
