package app.notification.content;

import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannel;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelChild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem;

import java.util.LinkedList;
import java.util.List;

/**
 * What the notification settings screen shows: the push menu's headline and text and the channel
 * rows. The row "push_activated" switches push as a whole; while it is off, the other rows are
 * disabled (see refresh).
 */
public final class NotificationContent {
    public final String title;
    public final String text;
    public final List<NotificationItem> items;

    public NotificationContent(String title, String text, List<NotificationItem> items) {
        this.title = title;
        this.text = text;
        this.items = items;
    }

    /** The row of the channel or child channel with this id, or null. */
    public NotificationItem findItem(String id) {
        for (NotificationItem item : items) {
            if (item.notificationChannel != null && id.equals(item.notificationChannel.id)) {
                return item;
            }
            if (item.notificationChannelChild != null && id.equals(item.notificationChannelChild.id)) {
                return item;
            }
        }
        return null;
    }

    /** Ids of the subscribed channels and child channels, in row order. */
    public LinkedList<String> getSubscribedIds() {
        LinkedList<String> ids = new LinkedList<>();
        for (NotificationItem item : items) {
            NotificationChannel channel = item.notificationChannel;
            NotificationChannelChild child = item.notificationChannelChild;
            if (channel != null && channel.isSubscribed()) {
                ids.add(channel.id);
            } else if (child != null && child.isSubscribed()) {
                ids.add(child.id);
            }
        }
        return ids;
    }

    /**
     * Enables every row while push is on ("push_activated" subscribed, or no such row) and only
     * the "push_activated" row while it is off.
     */
    public void refresh() {
        NotificationItem pushItem = findItem("push_activated");
        boolean pushOn = true;
        if (pushItem != null) {
            pushOn = pushItem.notificationChannel != null
                    ? pushItem.notificationChannel.isSubscribed()
                    : pushItem.notificationChannelChild != null && pushItem.notificationChannelChild.isSubscribed();
        }
        for (NotificationItem item : items) {
            item.setEnabled(pushOn || item == pushItem);
        }
    }
}
