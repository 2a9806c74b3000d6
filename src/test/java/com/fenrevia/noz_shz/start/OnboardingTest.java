/*
 * Drives the first-start onboarding through ProgramScreen, page by page, to the main screen. It
 * launches the launcher activity, waits for each page's heading, taps buttons by label or by view
 * id, and finally checks the shown activity, the stored flags and the chosen edition. Each tap is
 * followed by awaitText or settle so the main looper and background threads run before the next
 * lookup; without that the next text is not on screen yet. The tests share the class-wide
 * BackendRule, and each starts with App.config cleared.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;


import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;

import app.support.ArticleReadStatus;

import com.elronex.ChannelTopic;
import com.elronex.ElroNex;

import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The onboarding of a first start, page by page, to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Before
    public void freshProcess() {
        // App.config is static, so it outlives a single test; clearing it makes every test start
        // with no config loaded.
        App.config = null;
    }

    @Test
    public void welcomeConsentLocalEditionAndSkippedPushLeadToTheMainScreen() throws Exception {
        // The first page gets the longest wait, 60 s, because the launch itself runs inside it;
        // awaitText also waits for 1 s without change on screen.
        ProgramScreen screen = ProgramScreen.launch().awaitText("Willkommen", 60000);
        screen.tap("Weiter").awaitText("Datenschutz-Einstellungen", 30000);
        // The message is the list of shown texts, so a failure shows the page that is actually
        // open.
        assertTrue(screen.texts().toString(), screen.texts().contains("Datenschutz-Einstellungen"));
        screen.tap("Alle akzeptieren").awaitText("Ihre Lokalausgabe", 30000);
        // The local edition has to be chosen before the page lets the user on.
        screen.tap("Weiter").settle(1000, 30000);
        // The heading is still shown, so the first "Weiter" did not leave the page.
        assertTrue(screen.texts().toString(), screen.texts().contains("Ihre Lokalausgabe"));
        // The spinner opens a dialog, and tapInDialog taps inside the dialog that opened last.
        screen.tapId("spinner_local_title").settle(1000, 30000);
        screen.tapInDialog("Kieler Nachrichten").settle(1000, 30000);
        screen.tap("Weiter").awaitText("Bleiben Sie informiert.", 30000);
        assertTrue(screen.texts().toString(), screen.texts().contains("Bleiben Sie informiert."));
        // Skipping push leads on; the main screen counts as reached once the article headline
        // appears.
        screen.tapId("button_skip").awaitText("Spielbericht: Kiel gewinnt", 60000);

        assertEquals(MainActivity.class, screen.activity().getClass());
        // The default false makes a missing key fail the check.
        assertTrue(App.instance.getApplicationComponent().getSharedPreferencesModule().getBooleanSynchronously("onboarding_key", false));
        assertEquals("kiel", ArticleReadStatus.INSTANCE.getLocalEditionId());
        // The pager carries the chosen edition's local ressort beside the home tab.
        assertEquals(List.of("Top News", "Kiel"), screen.texts("pager_tab_strip"));
    }

    /**
     * Takes the accepted-push branch: the topics are set before launch so the channel settings
     * page can list "Sport".
     */
    @Test
    public void acceptedPushLeadsThroughTheChannelSettingsToTheMainScreen() throws Exception {
        // The push channel's topics, as the push service would offer them.
        ElroNex.getInstance(App.instance).setAvailableTopics(List.of(
                new ChannelTopic("kiel", "Lokales aus Kiel", "kiel", true),
                new ChannelTopic("sport", "Sport", "sport", true)));
        ProgramScreen screen = ProgramScreen.launch().awaitText("Willkommen", 60000);
        screen.tap("Weiter").awaitText("Datenschutz-Einstellungen", 30000).tap("Alle akzeptieren").awaitText("Ihre Lokalausgabe", 30000);
        screen.tapId("spinner_local_title").settle(1000, 30000);
        screen.tapInDialog("Kieler Nachrichten").settle(1000, 30000);
        screen.tap("Weiter").awaitText("Bleiben Sie informiert.", 30000);
        // Granted before the tap, so the app already holds the notification permission when
        // "Aktivieren" is pressed.
        shadowOf(screen.activity().getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        screen.tap("Aktivieren").awaitText("Sport", 30000);
        // A 2 s quiet period lets the toggle's change settle before saving.
        screen.tap("Sport").settle(2000, 30000);
        screen.tapId("notification_fragment_save_button").awaitText("Spielbericht: Kiel gewinnt", 60000);

        assertEquals(MainActivity.class, screen.activity().getClass());
        SharedPreferencesModule preferences = App.instance.getApplicationComponent().getSharedPreferencesModule();
        assertTrue(preferences.getBooleanSynchronously("onboarding_key", false));
        // Both flags default to false here, so each must have been written as true.
        assertTrue(preferences.getBooleanSynchronously("pushEnabled_key", false));
        assertTrue(ElroNex.getInstance(App.instance).getSubscriptionTopics().toString(),
                ElroNex.getInstance(App.instance).getSubscriptionTopics().contains("sport"));
    }

    /**
     * Rejecting consent must reach the same local edition page as accepting it.
     */
    @Test
    public void consentRejectionAlsoGoesOnToTheLocalEdition() throws Exception {
        ProgramScreen screen = ProgramScreen.launch().awaitText("Willkommen", 60000);
        screen.tap("Weiter").awaitText("Datenschutz-Einstellungen", 30000).tap("Ablehnen").awaitText("Ihre Lokalausgabe", 30000);

        // The page is still inside OnboardingActivity, not a new activity.
        assertEquals(OnboardingActivity.class, screen.activity().getClass());
        assertTrue(screen.texts().toString(), screen.texts().contains("Ihre Lokalausgabe"));
    }
}
