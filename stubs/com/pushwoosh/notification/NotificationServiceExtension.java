// Stand-in for the Pushwoosh push library (com.pushwoosh), whose served versions (4.x) lack the
// notification-extension types the app extends: only the members the app calls, and the library's
// own handling of a push around them.
package com.pushwoosh.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * The app's hook into push handling, named by the manifest meta-data
 * {@value #META_DATA}. The library's message service hands each push to {@link #handleMessage}:
 * the extension decides in {@link #onMessageReceived} whether it handled it; if not, the push is
 * shown in the tray, and a tap on it comes back through {@link OpenReceiver} to
 * {@link #startActivityForPushMessage}.
 */
public class NotificationServiceExtension {
    public static final String META_DATA = "com.pushwoosh.notification_service_extension";
    private static final String CHANNEL = "push";

    /** Returns whether the push was handled; a push not handled is shown in the tray. */
    public boolean onMessageReceived(PushMessage pushMessage) {
        return false;
    }

    /** Called when the user taps the push in the tray; the library itself opens nothing. */
    protected void startActivityForPushMessage(PushMessage pushMessage) {
    }

    /** The message service's entry: a received push, its data as the sender's keys. */
    public static void handleMessage(Context context, Bundle data) {
        PushMessage message = new PushMessage(data);
        if (load(context).onMessageReceived(message)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        Intent open = new Intent(context, OpenReceiver.class).putExtras(data);
        PendingIntent tap = PendingIntent.getBroadcast(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new androidx.core.app.NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTitle())
                .setContentText(message.getText())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    /** The extension named in the manifest, or this default one. */
    static NotificationServiceExtension load(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData != null ? info.metaData.getString(META_DATA) : null;
            if (name != null) {
                return (NotificationServiceExtension) Class.forName(name).getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Pushwoosh: cannot load " + META_DATA, e);
        }
        return new NotificationServiceExtension();
    }

    /** Receives the tap on a push in the tray. */
    public static class OpenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            load(context).startActivityForPushMessage(new PushMessage(intent.getExtras()));
        }
    }
}
