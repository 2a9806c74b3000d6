/*
 * Handles incoming Pushwoosh messages. A silent push whose custom data lacks
 * "pw_force_show_rm":true is turned into a local "refresh_config" broadcast and consumed. Every
 * other push goes to the default handling. When a push is opened, the default activity start runs
 * first, then MainActivity is launched in a fresh task carrying the message JSON.
 */
package com.fenrevia.noz_shz.presentation.page.notification.services;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.pushwoosh.notification.NotificationServiceExtension;
import com.pushwoosh.notification.PushMessage;

public class CustomNotificationService extends NotificationServiceExtension {

    @Override
    public final boolean onMessageReceived(PushMessage pushMessage) {

        BaseBundle bundle = pushMessage.toBundle();
        String jsonData = pushMessage.getCustomData();
        // getInt yields 0 when the key is absent, and a null bundle also gives 0, so only a
        // nonzero flag counts as silent.
        int silentMessage = bundle != null ? bundle.getInt("android_silent") : 0;

        // Silent pushes only trigger a config refresh instead of showing a notification
        if (jsonData != null && !jsonData.contains("\"pw_force_show_rm\":true")) {
            if (pushMessage.isSilent() || silentMessage != 0) {
                Intent refreshIntent = new Intent();
                refreshIntent.setAction("refresh_config");
                App.instance.sendLocalBroadcast(refreshIntent);

                // Returning here skips the superclass handling, so no notification is shown for
                // this push.
                return true;
            }
        }

        return super.onMessageReceived(pushMessage);
    }

    @Override
    public final void startActivityForPushMessage(final PushMessage pushMessage) {
        super.startActivityForPushMessage(pushMessage);

        final String pushMessageJsonString = pushMessage.toJson().toString();
        final Context appContext = App.instance.getApplicationContext();

        // MainActivity, as for the widget: at a later start the onboarding's splash goes on only in
        // a MainActivity host.
        final Intent launchIntent = new Intent(appContext, MainActivity.class);
        // CLEAR_TASK with NEW_TASK wipes the existing task, so MainActivity becomes its only root.
        launchIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The whole message is passed as JSON text under "PUSH_RECEIVE_EVENT" for MainActivity to
        // read.
        launchIntent.putExtra("PUSH_RECEIVE_EVENT", pushMessageJsonString);

        appContext.startActivity(launchIntent);
    }
}
