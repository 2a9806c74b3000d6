/*
 * Drives sign-in, the paywall and the token check under Robolectric against the content backend
 * held by the class rule, each test starting from ProgramScreen.laterStart. login opens the
 * drawer's sign-in form and submits a fixed e-mail with the given password. paidArticle searches
 * for Landtag and opens that result. drawerSettings returns the drawer's texts after scrolling its
 * settings to the end. The logged-in state is read from the preference is_user_logged_in_key, and
 * in the token test also from the Piano component.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in at the Piano stand-in from the drawer, the paywall of a paid article, and the token check on resume. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Before
    public void laterStart() {
        ProgramScreen.laterStart();
    }

    private static SharedPreferencesModule preferences() {
        return App.instance.getApplicationComponent().getSharedPreferencesModule();
    }

    private static ProgramScreen login(ProgramScreen screen, String password) throws Exception {
        screen.tapId("hh_icon").settle(500, 5000).tap("drawer_container", "Anmelden").settle(1000, 10000);
        // Each field is filled by view id before button_login is tapped; the screen comes back
        // after settling, with an error dialog still open if the sign-in was refused.
        return screen.type("input_email", "leser@example.org").type("input_pass", password).tapId("button_login").settle(1000, 10000);
    }

    private static List<String> paidArticle(ProgramScreen screen) throws Exception {
        screen.tapId("hh_icon").settle(500, 5000).search("search_input", "Landtag").awaitText("Suche: Landtag", 30000);
        return screen.tap("Landtag beschließt Haushalt").settle(1000, 20000).texts();
    }

    private static List<String> drawerSettings(ProgramScreen screen) throws Exception {
        screen.tapId("hh_icon").settle(500, 5000).tap("Einstellungen").settle(500, 5000);
        return screen.scrollToEnd("settings_recyclerview").settle(500, 5000).texts("drawer_container");
    }

    @Test
    public void wrongPasswordShowsTheErrorAStandInUserLogsInAndLogsOut() throws Exception {
        ProgramScreen screen = login(ProgramScreen.home(), "falsch");
        // A refused password shows a dialog with one message and one button, and the flag stays
        // false.
        assertEquals(List.of("E-Mail oder Passwort falsch.", "OK"), screen.dialogTexts());
        assertFalse(preferences().getBooleanSynchronously("is_user_logged_in_key"));

        screen.tapInDialog("OK").settle(500, 5000);
        // Only the password field is typed again before the second attempt.
        screen.type("input_pass", "Kiel2026").tapId("button_login").settle(1000, 10000);
        assertTrue(preferences().getBooleanSynchronously("is_user_logged_in_key"));
        // The drawer's settings offer Abmelden only once the reader is logged in.
        assertTrue(drawerSettings(screen).contains("Abmelden"));

        screen.tap("drawer_container", "Abmelden").settle(1000, 10000);
        assertFalse(preferences().getBooleanSynchronously("is_user_logged_in_key"));
        assertFalse(screen.texts("drawer_container").contains("Abmelden"));
    }

    @Test
    public void aPaidArticleShowsThePaywallAlsoToALoggedInUserWithoutEntitlement() throws Exception {
        ProgramScreen screen = ProgramScreen.home();
        List<String> texts = paidArticle(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Landtag beschließt Haushalt", "Weiterlesen mit Abo")));

        // Two back steps leave the article and the search results before login runs from the
        // screen reached.
        login(screen.back().settle(1000, 10000).back().settle(1000, 10000), "Kiel2026");
        assertTrue(preferences().getBooleanSynchronously("is_user_logged_in_key"));
        texts = paidArticle(screen);
        // The month pass offer of a reader who is logged in without an entitlement.
        assertTrue(texts.toString(), texts.containsAll(List.of("Weiterlesen mit shz+", "Jetzt abonnieren")));
        // The store has no purchase for this device: the paywall stays.
        texts = screen.tap("Jetzt abonnieren").settle(2000, 20000).texts();
        assertTrue(texts.toString(), texts.contains("Weiterlesen mit shz+"));
        // The flag read through isUserSubscriber stays false after the purchase attempt.
        assertFalse(App.instance.getApplicationComponent().getBillingHelper().isUserSubscriber());
    }

    @Test
    public void aTokenTheSignInServiceRejectsLogsTheUserOutOnResume() throws Exception {
        // Stores a token the sign-in service did not issue, with the flag set as if logged in. The
        // check on resume at home must clear both the flag and the Piano component's state.
        preferences().putStringSynchronously(SharedPreferencesModule.PIANO_ACCESS_TOKEN, "nicht-ausgestellt");
        preferences().putBooleanSynchronously("is_user_logged_in_key", true);
        ProgramScreen.home().settle(2000, 10000);
        assertFalse(preferences().getBooleanSynchronously("is_user_logged_in_key"));
        assertFalse(App.instance.getApplicationComponent().getDataModule().getPianoComponent().isLoggedIn());
    }
}
