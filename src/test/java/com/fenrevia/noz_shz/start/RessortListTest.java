/*
 * Checks the ressort lists reached from the home screen: the regional and nationwide front page,
 * the pager tabs, the ticker tab, the drawer search and the drawer's ressort menu. Each test
 * starts from a later start with lokales and sport stored as quick-menu ressorts. home() then
 * launches, accepts the consent, waits for the feed and dismisses the pager's tooltip. Assertions
 * compare the visible texts, sometimes limited to one view by its id name, with titles the backend
 * serves.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.support.ArticleReadStatus;

import com.fenrevia.noz_shz.App;

import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ressort pager, the ticker tab, the search and the drawer's ressort menu, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RessortListTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** A later start of a reader who chose Kiel in the onboarding and added Sport to the quick menu. */
    @Before
    public void readerWithQuickMenu() {
        ProgramScreen.laterStart();
        // Saved before any launch, so the home pager is built with these ressorts. The tab test
        // expects Top News, Kiel and Sport.
        ArticleReadStatus.saveQuickMenuRessortIds(List.of("lokales", "sport"));
    }

    private static ProgramScreen home() throws Exception {
        // Every test launches anew, and the consent has to be accepted before the feed appears.
        ProgramScreen screen = ProgramScreen.launch().awaitText("Alle akzeptieren", 60000);
        screen.tap("Alle akzeptieren").awaitText("Spielbericht: Kiel gewinnt", 60000);
        // The pager's tooltip, shown once over the screen, is dismissed by tapping it.
        return screen.awaitText("Hier finden Sie alle Ressorts.", 10000).tap("Hier finden Sie alle Ressorts.").settle(500, 5000);
    }

    @Test
    public void myRegionShowsTheRegionalFrontPageAndNationwideTheWholeAgain() throws Exception {
        // Small images: the whole front page fits on the screen.
        App.instance.getApplicationComponent().getSharedPreferencesModule().putIntSynchronously("imageSize_key", 2);
        ProgramScreen screen = home();
        List<String> regional = screen.tap("Meine Region").settle(1000, 10000).texts();
        assertTrue(regional.toString(), regional.contains("Neue Fähre für die Förde"));
        // Meine Region narrows the front page: the regional ferry article stays, while the sport
        // report and the state politics article must be gone.
        assertFalse(regional.toString(), regional.contains("Spielbericht: Kiel gewinnt") || regional.contains("Landtag beschließt Haushalt"));

        // Überregional brings back all three front-page articles.
        List<String> whole = screen.tap("Überregional").settle(1000, 10000).texts();
        assertTrue(whole.toString(), whole.containsAll(List.of("Spielbericht: Kiel gewinnt", "Neue Fähre für die Förde", "Landtag beschließt Haushalt")));
    }

    @Test
    public void homeTabShowsTheQuickMenuRessortsAsTabsAndASwipeShowsTheNextList() throws Exception {
        ProgramScreen screen = home();
        assertEquals(List.of("Top News", "Kiel", "Sport"), screen.texts("pager_tab_strip"));
        // The Wochenmarkt article belongs to the Kiel list, so it must not appear on the first
        // tab.
        assertFalse(screen.texts().toString(), screen.texts().contains("Wochenmarkt zieht um"));

        // A left swipe moves the pager to the Kiel tab, whose list holds both local articles and
        // not the sport report.
        List<String> kiel = screen.swipeLeft("resort_viewpager").settle(1000, 10000).texts();
        assertTrue(kiel.toString(), kiel.containsAll(List.of("Neue Fähre für die Förde", "Wochenmarkt zieht um")));
        assertFalse(kiel.toString(), kiel.contains("Spielbericht: Kiel gewinnt"));
    }

    @Test
    public void tickerTabListsTheArticlesOfTheQuickMenuRessorts() throws Exception {
        // The ticker tab lists articles from the quick-menu ressorts, so the wait is for the
        // Flensburg handball article, and the state politics article is expected to be absent.
        ProgramScreen screen = home().tap("Meine News").awaitText("Handball: Auswärtssieg in Flensburg", 30000);
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Wochenmarkt zieht um", "Spielbericht: Kiel gewinnt")));
        assertFalse(texts.toString(), texts.contains("Landtag beschließt Haushalt"));
    }

    @Test
    public void drawerSearchListsTheMatchingArticleOrTheNoResultItem() throws Exception {
        ProgramScreen screen = home().tapId("hh_icon").settle(500, 5000);
        // Results are read only inside fullview_fragment_container, so the home feed behind them
        // cannot satisfy the checks.
        screen.search("search_input", "Fähre").awaitText("fullview_fragment_container", "Neue Fähre für die Förde", 30000);
        List<String> found = screen.texts("fullview_fragment_container");
        assertTrue(found.toString(), found.contains("Neue Fähre für die Förde"));
        assertFalse(found.toString(), found.contains("Wochenmarkt zieht um"));

        // An ampersand stays part of the term.
        screen.back().settle(500, 5000).tapId("hh_icon").settle(500, 5000).search("search_input", "Kiel & Umland").awaitText("fullview_fragment_container", "Wochenmarkt zieht um", 30000);
        List<String> both = screen.texts("fullview_fragment_container");
        assertTrue(both.toString(), both.contains("Wochenmarkt zieht um"));
        assertFalse(both.toString(), both.contains("Spielbericht: Kiel gewinnt"));

        // A term with no hit shows the no-result item rather than an empty list.
        screen.back().settle(500, 5000).tapId("hh_icon").settle(500, 5000).search("search_input", "Xylophon").awaitText("fullview_fragment_container", "Keine Ergebnisse gefunden.", 30000);
        List<String> none = screen.texts("fullview_fragment_container");
        assertTrue(none.toString(), none.contains("Keine Ergebnisse gefunden."));
        assertFalse(none.toString(), none.contains("Neue Fähre für die Förde"));
    }

    @Test
    public void drawerRessortMenuOpensTheRessortList() throws Exception {
        ProgramScreen screen = home().tapId("hh_icon").settle(500, 5000);
        // Limiting the tap to the drawer container keeps it off the pager's Sport tab, which has
        // the same text.
        screen.tap("drawer_container", "Sport").awaitText("Handball: Auswärtssieg in Flensburg", 30000);
        List<String> sport = screen.texts("fullview_fragment_container");
        assertTrue(sport.toString(), sport.containsAll(List.of("Sport", "Spielbericht: Kiel gewinnt", "Handball: Auswärtssieg in Flensburg")));
        assertFalse(sport.toString(), sport.contains("Neue Fähre für die Förde"));
    }
}
