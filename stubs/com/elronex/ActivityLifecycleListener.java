// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Follows the app's activities so banners are shown over the one in front. */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private final ElroNex elroNex;

    public ActivityLifecycleListener(ElroNex elroNex) {
        this.elroNex = elroNex;
    }

    /** activity came to the front. */
    public static void dispatchActivity(ActivityLifecycleListener listener, Activity activity) {
        listener.elroNex.setCustomActivity(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatchActivity(this, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (elroNex.getCurrentActivity() == activity) {
            elroNex.setCustomActivity(null);
        }
    }
}
