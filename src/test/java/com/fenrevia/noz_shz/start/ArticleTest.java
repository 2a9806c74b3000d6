/*
 * Drives the app under Robolectric against a content backend started once for the class. The tests
 * check which article URLs the pages load, the texts on screen and the intents handed to other
 * apps. Each test begins with ProgramScreen.laterStart. accepted taps the consent button and waits
 * for the first teaser, and home also taps away the hint over the ressorts. Expected URLs are
 * built from base plus a relative path: loaded pages carry ?app=android, the shared link does not.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.ContentBackend;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.BillingHelper;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading articles: the article pager from a teaser or a deep link, share, and the puzzle tab. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    private static ContentBackend backend;
    private static String base;

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("newsapp.connectivity.host", "localhost");
        backend = ContentBackend.start();
        // For example, the first teaser's page is expected as base +
        // "sport/spielbericht-kiel-gewinnt-id4711.html?app=android".
        base = System.getProperty(ContentBackend.URL_PROPERTY);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void laterStart() {
        ProgramScreen.laterStart();
    }

    private static ProgramScreen accepted(ProgramScreen screen) throws Exception {
        // Both waits allow up to 60 s; the method returns once the first teaser of the home list
        // is shown.
        screen.awaitText("Alle akzeptieren", 60000).tap("Alle akzeptieren");
        return screen.awaitText("Spielbericht: Kiel gewinnt", 60000);
    }

    private static ProgramScreen home() throws Exception {
        return accepted(ProgramScreen.launch()).awaitText("Hier finden Sie alle Ressorts.", 10000)
                .tap("Hier finden Sie alle Ressorts.").settle(500, 5000);
    }

    @Test
    public void teaserOpensItsArticleASwipeTheNextAndBackShowsItRead() throws Exception {
        ProgramScreen screen = home();
        // Before any article is opened, no teaser carries the read marker.
        assertFalse(screen.texts().toString(), screen.texts().contains("Gelesen"));

        screen.tap("Spielbericht: Kiel gewinnt").awaitText("1 von 3", 30000);
        assertEquals(List.of(base + "sport/spielbericht-kiel-gewinnt-id4711.html?app=android"), screen.webPages());

        screen.swipeLeft("article_id_viewpager").awaitText("2 von 3", 10000);
        assertEquals(List.of(base + "lokales/neue-faehre-fuer-die-foerde-id4712.html?app=android"), screen.webPages());

        // Back in the list, the marker appears next to the opened article, and the pager's label
        // is gone.
        List<String> list = screen.back().awaitText("Gelesen", 30000).texts();
        assertTrue(list.toString(), list.containsAll(List.of("Spielbericht: Kiel gewinnt", "Gelesen")));
        assertFalse(list.toString(), list.contains("1 von 3"));
    }

    @Test
    public void deepLinkWithTheCustomSchemeOpensItsArticle() throws Exception {
        String article = base + "lokales/neue-faehre-fuer-die-foerde-id4712.html";
        // The scheme is put in front of the full article URL; the pager then holds this one
        // article only, hence "1 von 1".
        ProgramScreen screen = accepted(ProgramScreen.launchLink("shz://" + article)).awaitText("1 von 1", 30000);
        assertEquals(List.of(article + "?app=android"), screen.webPages());
    }

    @Test
    public void anArticleSentFromTheWatchOpensInTheHomeList() throws Exception {
        // A launcher intent with article id 4712 under wear_article_data opens the pager at the
        // second of the home list's three articles, the one whose URL ends in id4712.
        Intent watch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra("wear_article_data", "4712");
        ProgramScreen screen = accepted(ProgramScreen.launch(watch)).awaitText("2 von 3", 30000)
                .awaitText("Hier finden Sie alle Ressorts.", 10000).tap("Hier finden Sie alle Ressorts.").settle(500, 5000);
        assertEquals(List.of(base + "lokales/neue-faehre-fuer-die-foerde-id4712.html?app=android"), screen.webPages());
        // The next article of the home list is the paid one.
        List<String> next = screen.swipeLeft("article_id_viewpager").awaitText("3 von 3", 10000).texts();
        assertTrue(next.toString(), next.containsAll(List.of("3 von 3", "Weiterlesen mit Abo")));
    }

    @Test
    public void shareOffersTheArticleUrl() throws Exception {
        ProgramScreen screen = home().tap("Spielbericht: Kiel gewinnt").awaitText("1 von 3", 30000);
        List<Intent> sent = screen.tapId("article_pager_share").sentToOtherApps();
        // The last intent sent is the chooser; the share intent is its EXTRA_INTENT.
        Intent chooser = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(base + "sport/spielbericht-kiel-gewinnt-id4711.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void puzzleTabShowsThePaywallWithoutAccess() throws Exception {
        ProgramScreen screen = home().tap("Rätsel").awaitText("Weiterlesen mit Abo", 30000);
        // Without access no web page is loaded at all, only the paywall text is shown.
        assertTrue(screen.webPages().toString(), screen.webPages().isEmpty());
    }

    @Test
    public void puzzleTabLoadsItsPageForASubscriber() throws Exception {
        ProgramScreen screen = home();
        // A reader with a subscription, set here as the store would report it.
        Field subscriber = BillingHelper.class.getDeclaredField("isUserSubscriber");
        // The private field on the component's BillingHelper is set by reflection before the tab
        // is opened, so the tab's access check sees a subscriber.
        subscriber.setAccessible(true);
        subscriber.setBoolean(App.instance.getApplicationComponent().getBillingHelper(), true);
        screen.tap("Rätsel").settle(1000, 30000);
        assertEquals(List.of(base + "raetsel?app=android"), screen.webPages());
        assertFalse(screen.texts().toString(), screen.texts().contains("Weiterlesen mit Abo"));
    }
}
