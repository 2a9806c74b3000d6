// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex;

/** What a received or opened push carries to the app's listeners. */
public class NotificationOpenedResult {
    private final Notification notification;

    public NotificationOpenedResult(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }
}
