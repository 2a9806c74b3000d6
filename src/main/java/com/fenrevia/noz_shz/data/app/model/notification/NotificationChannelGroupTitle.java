package com.fenrevia.noz_shz.data.app.model.notification;

/**
 * A heading row between groups of notification channels.
 */
public class NotificationChannelGroupTitle {
    public final String notificationGroupTitle;

    public NotificationChannelGroupTitle(String notificationGroupTitle) {
        this.notificationGroupTitle = notificationGroupTitle;
    }
}
