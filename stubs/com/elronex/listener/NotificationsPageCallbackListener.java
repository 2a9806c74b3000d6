// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.listener;

import com.elronex.Notification;

import java.util.List;

/** Receives one page of stored notifications; hasMore tells whether another page follows. */
public interface NotificationsPageCallbackListener {
    void ready(List<Notification> notifications, boolean hasMore);
}
