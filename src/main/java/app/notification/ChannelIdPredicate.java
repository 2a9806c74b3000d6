/*
 * Tests whether a notification item's channel id equals the id given at construction.
 */
package app.notification;

import app.logging.Logger;

import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem;

import java.util.function.Predicate;

public final class ChannelIdPredicate implements Predicate<NotificationItem> {

    public final String channelId;

    public ChannelIdPredicate(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public final boolean test(NotificationItem item) {
        String c = channelId;
        boolean b = false;
        // Any exception, such as an item with no channel, is logged and the test answers false, so
        // filtering carries on past bad items.
        try {
            if (item.notificationChannel.id.equals(c)) {
                b = true;
            }
        } catch (Exception e1) {
            Logger.logError(e1);
        }
        return b;
    }

}
