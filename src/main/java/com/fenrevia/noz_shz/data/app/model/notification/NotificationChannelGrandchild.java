/*
 * A holder for one third-level notification channel: its ids and title are fixed at construction,
 * and a subscription flag is kept beside them.
 */
package com.fenrevia.noz_shz.data.app.model.notification;

/**
 * Third level under a NotificationChannelChild, linked back through parentId. Only its subscribed
 * flag changes.
 */
public class NotificationChannelGrandchild {
    public final String id;
    public final String title;
    public final String parentId;
    public final String externalId;
    /**
     * Starts false after construction and changes only through setSubscribed.
     */
    private boolean isSubscribed;

    /**
     * The argument order is title, id, parentId, externalId, which differs from the field order;
     * swapped strings would still compile.
     */
    public NotificationChannelGrandchild(String title, String id, String parentId, String externalId) {
        this.title = title;
        this.id = id;
        this.parentId = parentId;
        this.externalId = externalId;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
}
