/*
 * Static hooks that take a notification listener plus notification details. Each body is empty, so
 * every call, including the two deprecated ones, returns without touching the listener or the
 * notification.
 */
package tv.calbeto.android.play;

import android.app.Notification;

public final class NotificationListenerHelper {

  @Deprecated
  public static void notifyCancelled(CustomPlayerNotificationManager.NotificationListener listener, int notificationId) {}

  public static void notifyCancelledByUser(CustomPlayerNotificationManager.NotificationListener listener, int notificationId, boolean dismissedByUser) {}

  public static void notifyPosted(CustomPlayerNotificationManager.NotificationListener listener, int notificationId, Notification notification, boolean ongoing) {}

  @Deprecated
  public static void notifyStarted(CustomPlayerNotificationManager.NotificationListener listener, int notificationId, Notification notification) {}
}
