/*
 * Immutable description of a top-level notification channel that holds its child channels, plus
 * one subscription flag callers set after construction. The constructor takes title before id, the
 * reverse of the field order.
 */
package com.fenrevia.noz_shz.data.app.model.notification;

import java.util.List;

public class NotificationChannel {
    public final String id;
    public final String title;
    public final String group;
    public final List<NotificationChannelChild> children;
    public final boolean isDefault;
    public final String externalId;

    /**
     * Starts false and changes only through setSubscribed; it is the one field not fixed at
     * construction.
     */
    private boolean isSubscribed;

    public NotificationChannel(String title, String id, String group, List<NotificationChannelChild> children, boolean isDefault, String externalId) {
        this.title = title;
        this.id = id;
        this.group = group;
        this.children = children;
        this.isDefault = isDefault;
        this.externalId = externalId;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
}
