package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.fenrevia.noz_shz.App;
import com.snowplowanalytics.snowplow.tracker.Tracker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tracking from the start: the collector's screen views, the recommendation service's page visits, and the opt-outs that stop them. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Before
    public void laterStart() {
        ProgramScreen.laterStart();
    }

    /** The tracker library keeps its tracker in a static field, which outlives the test's app: its emitter stops here. */
    @After
    public void closeTracker() {
        Tracker.close();
    }

    /** The recommendation service's detail page visits so far. */
    private static List<String> pageVisits() {
        return backend.events().stream().filter(e -> e.startsWith("froomle/events ") && e.contains("detail_pageview")).collect(Collectors.toList());
    }

    /** The events the collector received so far: each one's event and contexts, decoded. */
    private static List<String> collected() {
        List<String> out = new ArrayList<>();
        for (String e : backend.events()) {
            if (e.startsWith("collector/")) {
                for (JsonElement event : JsonParser.parseString(e.substring(e.indexOf(' ') + 1)).getAsJsonObject().getAsJsonArray("data")) {
                    JsonObject fields = event.getAsJsonObject();
                    out.add(new String(Base64.getDecoder().decode(fields.get("ue_px").getAsString()))
                            + new String(Base64.getDecoder().decode(fields.get("cx").getAsString())));
                }
            }
        }
        return out;
    }

    /**
     * Runs the screen until the collector has an event with the text after the first skipped ones (the
     * tracker's emitter sends from its own thread), and returns the events after those.
     */
    private static List<String> awaitCollected(ProgramScreen screen, int skipped, String text) throws Exception {
        for (int i = 0; i < 100 && collected().stream().skip(skipped).noneMatch(e -> e.contains(text)); i++) {
            screen.settle(100, 100);
        }
        return collected().subList(skipped, collected().size());
    }

    private static void openArticle(ProgramScreen screen) throws Exception {
        screen.tap("Spielbericht: Kiel gewinnt").awaitText("1 von", 10000).settle(1000, 5000);
    }

    @Test
    public void anArticleAndTheHomeTabSendScreenViews() throws Exception {
        int before = collected().size();
        ProgramScreen screen = ProgramScreen.home();
        openArticle(screen);
        List<String> views = awaitCollected(screen, before, "\"article_id\":4711");
        String article = views.get(views.size() - 1);
        assertTrue(article, article.contains("screen_view") && article.contains("spielbericht-kiel-gewinnt-id4711"));

        screen.back();
        views = awaitCollected(screen, before, "\"name\":\"homepage\"");
        assertTrue(views.toString(), views.get(views.size() - 1).contains("\"name\":\"homepage\""));
    }

    @Test
    public void withTrackingOptedOutNoScreenViewIsSent() throws Exception {
        App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("tracking_opt_in_key", false);
        int before = collected().size();
        ProgramScreen screen = ProgramScreen.home();
        openArticle(screen);
        assertEquals(List.of(), awaitCollected(screen, before, "screen_view"));
    }

    @Test
    public void anOpenedArticleSendsItsPageVisit() throws Exception {
        int before = pageVisits().size();
        openArticle(ProgramScreen.home());
        List<String> visits = pageVisits();
        assertEquals(visits.toString(), before + 1, visits.size());
        assertTrue(visits.get(before), visits.get(before).contains("\"action_item\":\"4711\""));
    }

    /** Opening the pager on a later article reports that page once, not once for the move and once more. */
    @Test
    public void anArticleFurtherDownTheListSendsOnePageVisit() throws Exception {
        int before = pageVisits().size();
        App.instance.getApplicationComponent().getSharedPreferencesModule().putIntSynchronously("imageSize_key", 2);
        ProgramScreen.home().tap("Neue Fähre für die Förde").awaitText("2 von", 10000).settle(1000, 5000);
        List<String> visits = pageVisits();
        assertEquals(visits.toString(), before + 1, visits.size());
        assertTrue(visits.get(before), visits.get(before).contains("\"action_item\":\"4712\""));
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
