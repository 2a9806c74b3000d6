package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.fenrevia.noz_shz.App;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tracking from the start: the recommendation service's page visits, and the opt-out that stops them. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Before
    public void laterStart() {
        ProgramScreen.laterStart();
    }

    /** The recommendation service's detail page visits so far. */
    private static List<String> pageVisits() {
        return backend.events().stream().filter(e -> e.startsWith("froomle/events ") && e.contains("detail_pageview")).collect(Collectors.toList());
    }

    private static void openArticle(ProgramScreen screen) throws Exception {
        screen.tap("Spielbericht: Kiel gewinnt").awaitText("1 von", 10000).settle(1000, 5000);
    }

    @Test
    public void anOpenedArticleSendsItsPageVisit() throws Exception {
        int before = pageVisits().size();
        openArticle(ProgramScreen.home());
        List<String> visits = pageVisits();
        assertEquals(visits.toString(), before + 1, visits.size());
        assertTrue(visits.get(before), visits.get(before).contains("\"action_item\":\"4711\""));
    }

    @Test
    public void afterTheOptOutNothingIsSent() throws Exception {
        ProgramScreen screen = ProgramScreen.home();
        screen.tapId("hh_icon").settle(500, 5000).tap("Einstellungen").settle(500, 5000);
        screen.scrollToEnd("settings_recyclerview").settle(500, 5000).tap("drawer_container", "Tracking-Einstellungen").awaitText("Ablehnen", 10000);
        screen.tap("Ablehnen").settle(1000, 5000);
        int before = pageVisits().size();
        openArticle(ProgramScreen.launch().settle(1000, 20000));
        assertEquals(before, pageVisits().size());
    }
}
