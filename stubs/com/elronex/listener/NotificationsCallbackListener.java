// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.listener;

import com.elronex.Notification;

import java.util.List;

/** Receives the stored notifications (the inbox). */
public interface NotificationsCallbackListener {
    void ready(List<Notification> notifications);
}
