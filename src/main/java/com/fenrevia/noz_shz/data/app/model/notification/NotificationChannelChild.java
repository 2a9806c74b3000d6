/*
 * Second level of the notification channel tree: it records its parent's id, holds its own
 * grandchild channels, and keeps three mutable view flags (expandable, expanded, subscribed)
 * beside fields fixed at construction.
 */
package com.fenrevia.noz_shz.data.app.model.notification;

import java.util.List;

public class NotificationChannelChild {
    public final String id;
    public final String title;
    public final String parentId;
    public final String group;
    public final boolean isDefault;
    public final String externalId;
    /**
     * Both flags start false and the constructor never sets them, so a caller must call
     * setIsExpandable or setExpanded to change them.
     */
    private boolean isExpandable = false;
    private boolean isExpanded = false;
    /**
     * Stays false until setSubscribed is called.
     */
    private boolean isSubscribed;
    public final List<NotificationChannelGrandchild> children;

    public NotificationChannelChild(String title, String id, String parentId, String group, List<NotificationChannelGrandchild> children, boolean isDefault, String externalId) {
        this.title = title;
        this.id = id;
        this.parentId = parentId;
        this.group = group;
        this.children = children;
        this.isDefault = isDefault;
        this.externalId = externalId;
    }

    public boolean getIsExpandable() {
        return isExpandable;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setIsExpandable(boolean expandable) {
        isExpandable = expandable;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
}
