/*
 * Broadcast receiver bound to one MainActivity that reruns the activity's push registration on
 * every broadcast it gets, ignoring the intent's action and extras.
 */
package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

public final class MainActivityReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public MainActivityReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        activity.registerPush();
    }
}
