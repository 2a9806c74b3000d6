/*
 * Exercises the drawer's settings under Robolectric against the content backend held by the class
 * rule. Each test starts from ProgramScreen.laterStart and then ProgramScreen.home. drawerLinks
 * opens the drawer's settings and scrolls them to the meta links; openQuickMenu opens the quick
 * menu editor. The checks read the intents handed to other apps, the consent flags in preferences,
 * and the texts of the home list and its tab strip.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's settings (image size, quick menu) and its meta links: feedback mail, e-paper, tracking opt-out. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Before
    public void laterStart() {
        ProgramScreen.laterStart();
    }

    private static SharedPreferencesModule preferences() {
        return App.instance.getApplicationComponent().getSharedPreferencesModule();
    }

    /** Home, then the drawer with its settings open and scrolled to the meta links. */
    private static ProgramScreen drawerLinks() throws Exception {
        ProgramScreen screen = ProgramScreen.home();
        screen.tapId("hh_icon").settle(500, 5000).tap("Einstellungen").settle(500, 5000);
        // The meta links sit at the end of the settings list, so the list is scrolled there before
        // they are tapped.
        return screen.scrollToEnd("settings_recyclerview").settle(500, 5000);
    }

    @Test
    public void feedbackBuildsAMailWithTheConfiguredAddressAndSubject() throws Exception {
        // The two-argument tap looks for the text only inside drawer_container; the last intent
        // sent is the mail.
        List<Intent> sent = drawerLinks().tap("drawer_container", "Feedback").settle(1000, 5000).sentToOtherApps();
        Intent mail = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Feedback zur App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is checked by its opening words only, and the message shows the whole body if
        // it fails.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Liebes shz-Team"));
    }

    @Test
    public void ePaperOpensTheEditionsAppOrItsStorePage() throws Exception {
        ProgramScreen screen = drawerLinks().tap("drawer_container", "E-Paper").awaitText("E-Paper öffnen", 10000);
        // The last intent sent after button_next carries the store page URI.
        List<Intent> sent = screen.tapId("button_next").settle(1000, 5000).sentToOtherApps();
        // The local edition's e-paper app is not installed here: its store page opens.
        assertEquals("market://details?id=de.newspaper.epaper.kiel", sent.get(sent.size() - 1).getDataString());
    }

    @Test
    public void trackingOptOutStoresTheRefusal() throws Exception {
        ProgramScreen screen = drawerLinks().tap("drawer_container", "Tracking-Einstellungen").awaitText("Ablehnen", 10000);
        // Consent is given before the opt-out, and refusing clears it together with the second
        // consent flag.
        assertTrue(preferences().getBooleanSynchronously("is_froomle_consent_given"));
        screen.tap("Ablehnen").settle(1000, 5000);
        assertFalse(preferences().getBooleanSynchronously("is_froomle_consent_given"));
        assertFalse(preferences().getBooleanSynchronously("is_smartloook_consent_given"));
    }

    @Test
    public void smallImagesTurnTheHomeTeasersSmall() throws Exception {
        ProgramScreen screen = ProgramScreen.home();
        // A big teaser shows its title only, a small one its teaser text too.
        assertFalse(screen.texts().toString(), screen.texts().contains("Der Verein gewinnt das Heimspiel 2:1."));

        screen.tapId("hh_icon").settle(500, 5000).tap("Einstellungen").settle(500, 5000);
        screen.tap("drawer_container", "Bildgröße").awaitText("Kleine Bilder", 10000);
        // With small images switched on and saved, the home list shows the first teaser's text and
        // the second teaser's title.
        List<String> texts = screen.tapId("small_images_switch").tapId("button_save").settle(1000, 10000).texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Der Verein gewinnt das Heimspiel 2:1.", "Neue Fähre für die Förde")));
    }

    @Test
    public void theQuickMenuEditorPicksAndReordersTheHomeTabs() throws Exception {
        ProgramScreen screen = ProgramScreen.home();
        // Before any edit, the tab strip holds only Top News.
        assertEquals(List.of("Top News"), screen.texts("pager_tab_strip"));

        // Tapping a section inside the editor's container takes it into the quick menu, so Kiel
        // and then Sport follow Top News in tap order.
        openQuickMenu(screen).tap("fullview_fragment_container", "Kiel").settle(500, 3000);
        screen.tap("fullview_fragment_container", "Sport").settle(500, 3000).tapId("button_save").settle(1000, 10000);
        assertEquals(List.of("Top News", "Kiel", "Sport"), screen.texts("pager_tab_strip"));

        // Taking Kiel out and in again puts it last.
        openQuickMenu(screen).tap("fullview_fragment_container", "Kiel").settle(500, 3000);
        // The first tap took Kiel out, and this second one appends it after Sport.
        screen.tap("fullview_fragment_container", "Kiel").settle(500, 3000).tapId("button_save").settle(1000, 10000);
        assertEquals(List.of("Top News", "Sport", "Kiel"), screen.texts("pager_tab_strip"));
    }

    private static ProgramScreen openQuickMenu(ProgramScreen screen) throws Exception {
        screen.tapId("hh_icon").settle(500, 5000).tap("Einstellungen").settle(500, 5000);
        return screen.tap("drawer_container", "Schnellnavigation").awaitText("Nicht im Schnellmenü:", 10000);
    }
}
