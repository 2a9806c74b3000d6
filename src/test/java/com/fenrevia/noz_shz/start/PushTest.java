/*
 * Checks push handling through the app's screens and the push SDK: channel settings and their
 * persistence across a restart, the ressort menu's subscribe button, the inbox with its unread
 * count, and pushes handed in through receiveNotification or
 * NotificationServiceExtension.handleMessage. Before each test the SDK's static singleton is
 * cleared by reflection, a later start is prepared and the notification permission is granted.
 * Results are read from the shown screen, the SDK's topic set, the identity of App.config and the
 * shadow NotificationManager.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;


import com.elronex.ElroNex;
import com.elronex.Notification;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.pushwoosh.notification.NotificationServiceExtension;

import app.support.ArticleReadStatus;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Push: the channel settings, the inbox with its unread badge, and pushes as the push library hands them over. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Before
    public void laterStartWithNotificationsAllowed() throws Exception {
        // The push SDK is one per process; each test here is a new process.
        java.lang.reflect.Field sdk = ElroNex.class.getDeclaredField("instance");
        // The field is not public, so access must be forced. Field.set on a static field ignores
        // its first argument, so null is passed for the object and null is stored as the value.
        sdk.setAccessible(true);
        sdk.set(null, null);
        ProgramScreen.laterStart();
        // From Android 13 on, posting notifications needs this runtime permission, and the tests
        // that count shown notifications post through it.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * The path is the drawer icon, then settings, then notifications, waiting after each tap. It
     * ends once the Kiel channel is listed.
     */
    private static ProgramScreen channelSettings(ProgramScreen screen) throws Exception {
        return screen.tapId("hh_icon").settle(500, 5000).tap("Einstellungen").settle(500, 5000)
                .tap("Benachrichtigungen").awaitText("Kiel und Umgebung", 10000);
    }

    @Test
    public void aSubscribedChannelStaysSubscribedAfterARestart() throws Exception {
        ProgramScreen screen = channelSettings(ProgramScreen.home());
        // The Kiel channel starts unchecked, so a checked state after the restart can only come
        // from the saved choice.
        assertFalse(screen.checked("Kiel und Umgebung"));
        // The master switch goes on first, then Kiel. Sport is left off, so the restart can show
        // that only the chosen channel was kept.
        screen.tap("Push-Nachrichten erhalten").settle(500, 3000).tap("Kiel und Umgebung").settle(500, 3000);
        screen.tapId("notification_fragment_save_button").settle(1000, 5000);

        // A fresh launch builds a new screen, so the checked states below are read back from what
        // was saved.
        ProgramScreen restarted = channelSettings(ProgramScreen.launch().settle(1000, 20000));
        assertTrue(restarted.checked("Push-Nachrichten erhalten"));
        assertTrue(restarted.checked("Kiel und Umgebung"));
        assertFalse(restarted.checked("Sport im Norden"));
    }

    @Test
    public void theRessortButtonSubscribesAndUnsubscribesItsChannel() throws Exception {
        // Storing sport in the quick menu gives the home pager the Sport tab that is tapped next.
        ArticleReadStatus.saveQuickMenuRessortIds(List.of("sport"));
        ProgramScreen screen = ProgramScreen.home().tap("pager_tab_strip", "Sport").settle(1000, 5000);
        screen.tapId("floatingActionButton_base").settle(500, 3000);
        assertTrue(screen.texts("floatingActionButtons_menu").contains("\"Sport\" als Push-Kanal aktivieren"));
        screen.tapId("floatingActionButton_push").settle(500, 3000);
        // The confirmation dialog is expected to hold exactly the question, then Cancel, then OK,
        // in that order.
        assertEquals(List.of("Wollen Sie Push-Benachrichtigungen zu \"Sport\" erhalten?", "Cancel", "OK"), screen.dialogTexts());
        screen.tapInDialog("OK").settle(1000, 5000);
        assertEquals(Set.of("sport"), ElroNex.getInstance(App.instance).getSubscriptionTopics());
        assertTrue(screen.texts("floatingActionButtons_menu").contains("\"Sport\" als Push-Kanal deaktivieren"));

        // A second tap on the same button toggles the subscription back. After OK, the SDK's topic
        // set is empty again.
        screen.tapId("floatingActionButton_push").settle(500, 3000).tapInDialog("OK").settle(1000, 5000);
        assertEquals(Set.of(), ElroNex.getInstance(App.instance).getSubscriptionTopics());
    }

    @Test
    public void aDeliveredPushIsInTheInboxUnreadUntilItsArticleIsOpened() throws Exception {
        App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("pushEnabled_key", true);
        String article = backend.url() + "lokales/wochenmarkt-zieht-um-id4714.html";
        // The arguments are an id, the title Kiel, the text, the article URL on the test backend,
        // null and the current time.
        ElroNex.getInstance(App.instance).receiveNotification(
                new Notification("push-1", "Kiel", "Wochenmarkt zieht um", article, null, Notification.now()));

        ProgramScreen screen = ProgramScreen.home().tap("Push").awaitText("Wochenmarkt zieht um", 10000);
        // The unread count shows as its own text, "1", right after the Push tab in the bottom
        // navigation.
        assertEquals(List.of("Top News", "Meine News", "Push", "1", "Rätsel"), screen.texts("bottomNavigationView"));

        screen.tap("Wochenmarkt zieht um").awaitText("1 von 1", 10000);
        // The article's web view loaded the push URL with ?app=android appended.
        assertEquals(List.of(article + "?app=android"), screen.webPages());
        screen.back().awaitText("Gelesen", 10000);
        // After going back, the entry reads "Gelesen" and the "1" has gone from the navigation.
        assertEquals(List.of("Top News", "Meine News", "Push", "Rätsel"), screen.texts("bottomNavigationView"));
    }

    @Test
    public void aTapOnADeliveredPushOpensItsArticle() throws Exception {
        ProgramScreen screen = ProgramScreen.home();
        String article = backend.url() + "lokales/wochenmarkt-zieht-um-id4714.html";
        ElroNex.getInstance(App.instance).receiveNotification(
                new Notification("push-2", "Kiel", "Wochenmarkt zieht um", article, null, Notification.now()));

        List<android.app.Notification> shown = shadowOf(App.instance.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        // Exactly one system notification came from the delivered push. Sending its content intent
        // acts as the user's tap.
        shown.get(0).contentIntent.send();
        screen.awaitText("1 von 1", 10000);
        assertEquals(List.of(article + "?app=android"), screen.webPages());
    }

    @Test
    public void aSilentPushRefetchesTheConfig() throws Exception {
        ProgramScreen screen = ProgramScreen.home();
        Config before = App.config;
        Bundle push = new Bundle();
        push.putBoolean("silent", true);
        push.putString("customData", "{}");
        NotificationServiceExtension.handleMessage(App.instance, push);
        screen.settle(1000, 5000);
        // A silent push with empty customData shows no notification. Object identity against the
        // config from before proves that App.config was replaced.
        assertNotSame(before, App.config);
        assertTrue(shadowOf(App.instance.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void aTapOnAShownPushStartsTheApp() throws Exception {
        ProgramScreen screen = ProgramScreen.home();
        Config before = App.config;
        Bundle push = new Bundle();
        push.putString("title", "Kiel");
        push.putString("text", "Wochenmarkt zieht um");
        push.putString("customData", "{\"url\":\"" + backend.url() + "lokales/wochenmarkt-zieht-um-id4714.html\"}");
        NotificationServiceExtension.handleMessage(App.instance, push);
        screen.settle(500, 3000);
        // Unlike the silent push, a shown push leaves the same config object in App.config.
        assertSame(before, App.config);

        List<android.app.Notification> shown = shadowOf(App.instance.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        shown.get(0).contentIntent.send();
        // Runs the main looper so the pending intent's result is handled before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent carries the push data under PUSH_RECEIVE_EVENT, and that data holds
        // the article's address.
        assertTrue(started.getStringExtra("PUSH_RECEIVE_EVENT").contains("wochenmarkt-zieht-um-id4714"));
        List<String> texts = ProgramScreen.launch(started).awaitText("Meine News", 60000).texts();
        assertTrue(texts.toString(), texts.contains("Meine News"));
    }
}
