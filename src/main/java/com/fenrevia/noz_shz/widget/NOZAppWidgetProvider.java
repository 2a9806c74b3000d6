/*
 * Home-screen widget provider. onUpdate gives each widget its header buttons, a list backed by
 * NOZWidgetService and a click template, and onReceive handles the two custom broadcasts those
 * PendingIntents send back. An article tap carries the item's JSON, filled in by the list factory,
 * and opens MainActivity with it; a refresh tap makes the list factory reload. Other broadcasts go
 * to the superclass, which routes updates to onUpdate.
 */
package com.fenrevia.noz_shz.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;

import de.shz.R;

public class NOZAppWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget id gets its own RemoteViews and PendingIntents and is updated on its own.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget);
            remoteViews.setImageViewResource(R.id.logo, R.drawable.ic_logo_onboarding);

            remoteViews.setImageViewResource(R.id.example_widget_button_refresh, R.drawable.ic_refresh_white);

            Intent intent = new Intent(context, OnboardingActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.example_widget_button, pendingIntent);

            Intent svcIntent = new Intent(context, NOZWidgetService.class);
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Encoding the intent, extras included, into its data URI makes the service intents of
            // different widget ids unequal, because intent equality ignores extras. Without it the
            // widgets would share one list factory.
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteViews.setRemoteAdapter(R.id.example_widget_listview, svcIntent);

            Intent onboardingIntent = new Intent(context, OnboardingActivity.class);
            onboardingIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            final Intent clickIntent = new Intent(context, NOZAppWidgetProvider.class);
            clickIntent.setAction("com.fenrevia.noz_shz.widget.articleClickAction");
            // Mutable so that the list items can fill in their article extras.
            final PendingIntent clickPI = PendingIntent.getBroadcast(context, 0, clickIntent,
                    PendingIntent.FLAG_MUTABLE);
            // Rows of a collection view cannot each hold a PendingIntent, so the list uses this
            // template and each row's fill-in intent adds the article extra.
            remoteViews.setPendingIntentTemplate(R.id.example_widget_listview, clickPI);

            Intent refreshIntent = new Intent(context, NOZAppWidgetProvider.class);
            refreshIntent.setAction("com.fenrevia.noz_shz.widget.actionRefresh");
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Using the widget id as request code keeps one refresh PendingIntent per widget. With
            // a shared code, FLAG_UPDATE_CURRENT would overwrite the id extra of the other
            // widgets.
            PendingIntent refreshPI = PendingIntent.getBroadcast(context, appWidgetId, refreshIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.example_widget_button_refresh, refreshPI);

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            // This makes the service's factory run onDataSetChanged and reload the articles.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.example_widget_listview);
            Log.i("NOZAppWidgetProvider", "onUpdate() " + appWidgetId);
        }
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.fenrevia.noz_shz.widget.articleClickAction")) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String jsonArticle = intent.getStringExtra("widget_open_article_arg");
                if (jsonArticle != null) {
                    timber.log.Timber.d("Article clicked in the widget. JSON = %s", new Object[]{jsonArticle});
                    Bundle data = new Bundle();
                    // MainFragment reads the article under this key from MainActivity's intent; the
                    // onboarding's splash hands nothing on to MainActivity.
                    data.putString("widget_article_data", jsonArticle);
                    Intent onboardingIntent = new Intent(context, MainActivity.class);
                    onboardingIntent.setAction("com.fenrevia.noz_shz.widget.articleClickAction");
                    onboardingIntent.putExtras(data);
                    // NEW_TASK is required to start an activity from a receiver context;
                    // CLEAR_TASK replaces whatever task the app already had.
                    onboardingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(onboardingIntent);
                } else {
                    timber.log.Timber.w("Article JSON Extra is Null..", new Object[0]);
                }
            }
        } else if ("com.fenrevia.noz_shz.widget.actionRefresh".equals(intent.getAction())) {
            Toast.makeText(context, "aktualisieren", Toast.LENGTH_SHORT).show();
            // Reads the id that onUpdate put into refreshIntent.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Log.i("NOZAppWidgetProvider", "onReceive appWidgetId=" + appWidgetId);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.example_widget_listview);
        }

        // Runs for every action, so the standard widget broadcasts still reach onUpdate and the
        // other callbacks.
        super.onReceive(context, intent);
    }
}
