// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.listener;

import com.elronex.NotificationOpenedResult;

/** Told when the user opens a push. */
public interface NotificationOpenedListenerBase {
    void notificationOpened(NotificationOpenedResult result);
}
