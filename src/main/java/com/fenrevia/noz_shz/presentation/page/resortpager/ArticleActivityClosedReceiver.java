/*
 * Relays the "article_activity_closed" broadcast to MainViewModel listeners as a property change.
 */
package com.fenrevia.noz_shz.presentation.page.resortpager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.main.viewmodel.MainViewModel;

public class ArticleActivityClosedReceiver extends BroadcastReceiver {
    public final MainViewModel activity;

    public ArticleActivityClosedReceiver(MainViewModel activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("article_activity_closed")) {
            // The old value null and the new value "" differ, so PropertyChangeSupport always
            // delivers the event.
            activity.propertyChangeSupport.firePropertyChange("pcsArticleActivityClosedAction", null, "");
        }
    }
}
