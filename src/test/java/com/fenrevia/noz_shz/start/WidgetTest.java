/*
 * Hosts the home-screen widget as a launcher would and checks its article list, its refresh
 * broadcast and a tap on a row. Setup prepares a later start, creates a widget for
 * NOZAppWidgetProvider, builds NOZWidgetService with that widget id and keeps the factory it
 * returns. rows() waits for the factory to have items and then reads them on another thread.
 * titles() inflates each row and reads its title view. A row's fill-in intent is read from
 * framework fields through reflection.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;


import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.widget.NOZAppWidgetProvider;
import com.fenrevia.noz_shz.widget.NOZWidgetService;

import de.shz.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget as the launcher hosts it: its top-news list, its refresh button and a tap on an article. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * The titles of the top news, in the order the widget is expected to list them.
     */
    private static final List<String> TOP_NEWS = List.of("Spielbericht: Kiel gewinnt", "Neue Fähre für die Förde", "Landtag beschließt Haushalt");
    @ClassRule
    public static final BackendRule backend = new BackendRule();
    private Application app;
    private int widgetId;
    private RemoteViewsService.RemoteViewsFactory list;

    /** The launcher adds the widget (APPWIDGET_UPDATE) and binds its list to the widget's service. */
    @Before
    public void addWidget() throws Exception {
        ProgramScreen.laterStart();
        app = RuntimeEnvironment.getApplication();
        ProgramScreen.startProviders();
        // The shadow creates a widget with this provider and layout and returns its id, which the
        // service intent and both broadcasts carry.
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(NOZAppWidgetProvider.class, R.layout.app_widget);
        Intent service = new Intent(app, NOZWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        list = Robolectric.buildService(NOZWidgetService.class, service).create().get().onGetViewFactory(service);
        // Called by hand, as a host does before it asks the factory for rows.
        list.onCreate();
    }

    /** The list's rows, which the launcher asks for on its own thread. */
    private List<RemoteViews> rows() throws Exception {
        // Polls up to 100 times at 100 ms, about 10 seconds. If the list is still empty after
        // that, an empty list comes back.
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Thread.sleep(100);
        }
        // Rows are built on a separate thread, like a launcher's binder thread. get() blocks until
        // they are built and rethrows any failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(() -> {
            List<RemoteViews> rows = new ArrayList<>();
            for (int i = 0; i < list.getCount(); i++) {
                rows.add(list.getViewAt(i));
            }
            return rows;
        }).get();
    }

    private List<String> titles() throws Exception {
        List<String> titles = new ArrayList<>();
        for (RemoteViews row : rows()) {
            // Applying the row into a throwaway FrameLayout inflates real views, and the title
            // TextView gives the shown text.
            titles.add(((TextView) row.apply(app, new FrameLayout(app)).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void anAddedWidgetListsTheTopNewsWithTheirPictures() throws Exception {
        assertEquals(TOP_NEWS, titles());
        // A non-null drawable shows that the picture was loaded into the row's image view.
        ImageView picture = rows().get(0).apply(app, new FrameLayout(app)).findViewById(R.id.articleImage);
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void theRefreshButtonReloadsTheList() throws Exception {
        // Fills the list once, so the refresh starts from a loaded list.
        titles();
        app.sendBroadcast(new Intent("com.fenrevia.noz_shz.widget.actionRefresh").setClass(app, NOZAppWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        ShadowLooper.idleMainLooper();
        // The provider answers the refresh action with a toast reading aktualisieren.
        assertEquals("aktualisieren", ShadowToast.getTextOfLatestToast());
        // The launcher answers the data change by reloading the list: the factory fetches it anew.
        List<?> shown = ((NOZWidgetService.ArticleListFactory) list).items;
        list.onDataSetChanged();
        // Waits up to about 10 seconds for items to point to another list object. Identity, not
        // content, shows the reload, because the new list holds the same titles.
        for (int i = 0; i < 100 && ((NOZWidgetService.ArticleListFactory) list).items == shown; i++) {
            Thread.sleep(100);
        }
        assertNotSame(shown, ((NOZWidgetService.ArticleListFactory) list).items);
        assertEquals(TOP_NEWS, titles());
    }

    @Test
    public void aTapOnAnArticleOpensItInTheApp() throws Exception {
        // The launcher merges the row's fill-in intent into the list's click template and sends it.
        Intent fillIn = null;
        // Scans the row's actions for the click response, whose mFillIntent holds the extras this
        // row adds. If several responses match, the last one wins.
        for (Object action : (List<?>) field(RemoteViews.class, "mActions").get(rows().get(0))) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                Object response = field(action.getClass(), "mResponse").get(action);
                fillIn = (Intent) field(response.getClass(), "mFillIntent").get(response);
            }
        }
        // The article click action goes straight to the provider class, carrying the row's extras.
        app.sendBroadcast(new Intent("com.fenrevia.noz_shz.widget.articleClickAction").setClass(app, NOZAppWidgetProvider.class).putExtras(fillIn));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();

        // This launch also needs the consent. After it, the pager shows the first of the three
        // top-news articles.
        ProgramScreen screen = ProgramScreen.launch(started).awaitText("Alle akzeptieren", 60000).tap("Alle akzeptieren").awaitText("1 von 3", 30000);
        assertEquals(List.of(backend.url() + "sport/spielbericht-kiel-gewinnt-id4711.html?app=android"), screen.webPages());
    }

    /**
     * Looks only at fields declared by the given class itself, so an inherited field is not found.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
