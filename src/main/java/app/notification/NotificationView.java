/*
 * View contract for the notification screen, adding nothing to TrackingView.
 */
package app.notification;

import mvp.TrackingView;

public interface NotificationView extends TrackingView {}
