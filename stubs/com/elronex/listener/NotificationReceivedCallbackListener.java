// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.listener;

import com.elronex.NotificationOpenedResult;

/**
 * Told when a push arrives; the answer says whether the SDK should show it in the tray.
 */
public abstract class NotificationReceivedCallbackListener {
    public abstract boolean notificationReceivedCallback(NotificationOpenedResult result);
}
