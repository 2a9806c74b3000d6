/*
 * Supplies the widget's list rows. Each factory fetches the config, loads the top news ressort
 * list with TopNewsRessortFetcher, flattens it with ArticleListCombiner and stores the result in
 * items, which getCount and getViewAt read. onCreate and onDataSetChanged both restart that load
 * after disposing the previous one, and onDestroy disposes it. Each row shows one article and
 * carries it as JSON in its fill-in intent.
 */
package com.fenrevia.noz_shz.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.fenrevia.noz_shz.component.ApplicationComponent;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import de.shz.R;

import java.util.List;

import ui.spinner.ResortArticle;

import com.squareup.picasso.Picasso;

import io.reactivex.disposables.CompositeDisposable;

public class NOZWidgetService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ArticleListFactory(this.getApplicationContext(), intent);
    }

    public final class ArticleListFactory implements RemoteViewsFactory {
        public final Context context;
        public final ConfigResortUseCase configResortUseCase;
        public final JsonModule jsonModule;

        public CompositeDisposable disposables;

        /**
         * Null until the first load delivers; getCount reports 0 until then.
         */
        public List<ResortArticle> items;

        public ArticleListFactory(Context context, Intent intent) {
            this.context = context;
            intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID
            );
            ApplicationComponent appComp = new ApplicationComponent(context);
            configResortUseCase = appComp.getDataModule().getConfigResortUseCase();
            appComp.getThreadingModule();
            jsonModule = appComp.getJsonModule();
        }

        @Override
        public void onCreate() {
            // Disposing first keeps an older, slower load from overwriting items after a newer one
            // has started.
            if (disposables != null) {
                disposables.dispose();
            }
            disposables = new CompositeDisposable();

            // flatMap turns each config into the ressort list observable and combines the two into
            // the item list. No scheduler is set, so the chain is subscribed on the calling
            // thread.
            disposables.add(
                    configResortUseCase.fetchConfig()
                            .flatMap(new TopNewsRessortFetcher(this), new ArticleListCombiner(this))
                            .subscribe(
                                    list -> items = (List<ResortArticle>) list,
                                    throwable -> logError(this, (Throwable) throwable)
                            )
            );
        }

        @Override
        public void onDataSetChanged() {
            if (disposables != null) {
                disposables.dispose();
            }

            disposables = new CompositeDisposable();

            disposables.add(
                    configResortUseCase.fetchConfig()
                            .flatMap(new TopNewsRessortFetcher(this), new ArticleListCombiner(this))
                            .subscribe(
                                    list -> items = (List<ResortArticle>) list,
                                    throwable -> logError(this, (Throwable) throwable)
                            )
            );
        }

        /**
         * Logs only the message, and the text "null" when the throwable itself is null.
         */
        public static void logError(ArticleListFactory factory, Throwable throwable) {
            String msg = "onError(): " + (throwable != null ? throwable.getMessage() : "null");
            Log.e("NOZWidgetService", msg);
        }

        @Override
        public void onDestroy() {
            if (disposables != null) {
                disposables.dispose();
            }
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews rv = new RemoteViews(
                    context.getPackageName(),
                    R.layout.list_item_widget_teaser
            );

            // position ranges from 0 to getCount() - 1, as counted from items.
            ResortArticle resortArticle = items.get(position);
            rv.setTextViewText(R.id.dachzeile, resortArticle.article.subtitle);
            rv.setTextViewText(R.id.title, resortArticle.article.title);


            try {
                // Picasso's get() loads the bitmap synchronously. On any failure the row is
                // returned without an image.
                Bitmap bmp = Picasso.get()
                        .load(resortArticle.article.imageSmall)
                        .get();
                rv.setImageViewBitmap(
                        R.id.articleImage,
                        bmp);
            } catch (Exception ex) {
                Log.e("NOZWidgetService", String.valueOf(ex.getMessage()));
            }

            Intent intent = new Intent();
            Bundle extras = new Bundle();
            // The JSON goes under the key that NOZAppWidgetProvider reads when the row's click
            // broadcast arrives.
            String json = jsonModule.toJson(resortArticle);
            extras.putString("widget_open_article_arg", json);
            intent.putExtras(extras);
            // Merged into the provider's click template when the teaser is tapped.
            rv.setOnClickFillInIntent(R.id.widget_teaser_container, intent);

            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null makes the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, which hasStableIds declares stable.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
