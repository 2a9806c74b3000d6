/*
 * Wraps one row of a notification settings list, which may be a channel, a child channel or a
 * group title. Each constructor sets exactly one of the three references and leaves the other two
 * null, so readers test which one is non-null to learn the row kind.
 */
package com.fenrevia.noz_shz.data.app.model.notification;

public class NotificationItem {
    public final NotificationChannel notificationChannel;
    public final NotificationChannelChild notificationChannelChild;
    public final NotificationChannelGroupTitle notificationChannelGroupTitle;
    /**
     * Public and true by default, so it can be read or changed directly or through the accessors.
     */
    public boolean isEnabled = true;

    public NotificationItem(NotificationChannel notificationChannel) {
        this.notificationChannel = notificationChannel;
        this.notificationChannelChild = null;
        this.notificationChannelGroupTitle = null;
    }

    public NotificationItem(NotificationChannelChild notificationChannelChild) {
        this.notificationChannelChild = notificationChannelChild;
        this.notificationChannel = null;
        this.notificationChannelGroupTitle = null;
    }

    public NotificationItem(NotificationChannelGroupTitle notificationChannelGroupTitle) {
        this.notificationChannelGroupTitle = notificationChannelGroupTitle;
        this.notificationChannel = null;
        this.notificationChannelChild = null;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
