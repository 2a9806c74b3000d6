// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.service;

import com.elronex.ElroNex;
import com.elronex.Notification;
import com.elronex.listener.NotificationsPageCallbackListener;

import java.util.List;

/** Reads the inbox page by page, newest first. */
public class StoredNotificationsCursor {
    private final ElroNex elroNex;
    private final int pageSize;
    private int offset;

    public StoredNotificationsCursor(ElroNex elroNex, int pageSize) {
        this.elroNex = elroNex;
        this.pageSize = pageSize;
    }

    public boolean hasNextPage() {
        final int[] size = new int[1];
        elroNex.getNotifications(false, list -> size[0] = list.size());
        return offset < size[0];
    }

    /** Hands the next page to listener. */
    public void getNextPage(NotificationsPageCallbackListener listener) {
        elroNex.getNotifications(false, list -> deliverPage(listener, list));
    }

    /** Cuts the next page out of all stored notifications and hands it on. */
    public void deliverPage(NotificationsPageCallbackListener listener, List<Notification> all) {
        int from = Math.min(offset, all.size());
        int to = Math.min(from + pageSize, all.size());
        offset = to;
        listener.ready(all.subList(from, to), to < all.size());
    }
}
