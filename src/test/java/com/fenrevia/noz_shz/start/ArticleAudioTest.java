/*
 * Drives the app under Robolectric through an article's audio features, with the content backend
 * and the audio platform running locally. laterStart resets the process-wide state before each
 * test and gives the reader a new user id and playlist id. That state is the player SDK's API
 * controller singleton, the cached session, the config and PlaylistManager's static lists.
 * firstArticle then opens the first article. The tests compare the titles the platform stored
 * under a list name, read back by stored, with the texts in the audio bar and the player's pager.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.audio.player.PlaylistManager;
import app.support.ArticleReadStatus;
import audioplatform.AudioPlatform;
import backend.ContentBackend;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.calbeto.android.play.provider.ApiControllerProvider;
import tv.calbeto.android.play.system.cache.SessionInitCacheRepositoryProvider;

/**
 * An article's audio from its page's buttons: the playlist (synced with the 3Q playlist stand-in),
 * the audio bar and the audio player screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleAudioTest {
    private static ContentBackend backend;
    private static AudioPlatform audio;
    /**
     * Incremented before each test, so the ids run neu-1, neu-2 and so on, and no test finds a
     * playlist stored by an earlier one.
     */
    private static int reader;

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("newsapp.connectivity.host", "localhost");
        backend = ContentBackend.start();
        audio = AudioPlatform.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A later start (a new process) of a reader with a playlist id and nothing stored under it yet. */
    @Before
    public void laterStart() throws Exception {
        // The player SDK's API stack lives as long as the process (it keeps the first player's settings),
        // and no session of an earlier test is cached.
        Field api = ApiControllerProvider.class.getDeclaredField("instance");
        // Clearing the static instance field by reflection makes the provider build a new API
        // stack on its next use.
        api.setAccessible(true);
        api.set(null, null);
        SessionInitCacheRepositoryProvider.reset(App.instance);
        App.config = null;
        PlaylistManager.playlistItems.clear();
        PlaylistManager.recentlyHeard.clear();
        PlaylistManager.INSTANCE.setCurrentItem(null);
        PlaylistManager.showPlaylist = false;
        reader++;
        // The writes are synchronous, so the values are in place before the next launch reads
        // them.
        SharedPreferencesModule preferences = App.instance.getApplicationComponent().getSharedPreferencesModule();
        preferences.putBooleanSynchronously("onboarding_key", true);
        preferences.putStringSynchronously("tempC1UserId", "neu-" + reader);
        preferences.putStringSynchronously("audio_playlist_id", "neu-" + reader + "-playlist");
        ArticleReadStatus.saveLocalTitle("kiel", "Kieler Nachrichten");
    }

    /** Home, then the first teaser's article, with the reader logged in as the playlist asks. */
    private static ProgramScreen firstArticle() throws Exception {
        ProgramScreen screen = ProgramScreen.home();
        App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("is_user_logged_in_key", true);
        // Waits up to 30 s for "1 von 3", the pager's label for the first of three articles, and
        // then lets the screen settle.
        return screen.tap("Spielbericht: Kiel gewinnt").awaitText("1 von 3", 30000).settle(500, 5000);
    }

    private static List<String> stored(String list) {
        List<String> titles = new ArrayList<>();
        // Fetches this test's reader's playlist document from the audio platform and walks
        // playlists, then the named list, then items. It collects each item's
        // articleMetaData.title in stored order. If the named list is absent, getAsJsonObject
        // returns null and the chained call throws a NullPointerException.
        for (JsonElement item : audio.playlists("newsapp/neu-" + reader + "-playlist").getAsJsonObject().getAsJsonObject("playlists")
                .getAsJsonObject(list).getAsJsonArray("items")) {
            titles.add(item.getAsJsonObject().getAsJsonObject("articleMetaData").get("title").getAsString());
        }
        return titles;
    }

    @Test
    public void twoArticlesOnThePlaylistShowInThePlayerAndTheBarAndRemovingOneUpdatesBoth() throws Exception {
        ProgramScreen screen = firstArticle().tapInPage("Playlist").settle(500, 5000);
        // The first Playlist tap opens a dialog, which is confirmed before the swipe to the second
        // article.
        screen.tapInDialog("OK").settle(500, 5000);
        screen.swipeLeft("article_id_viewpager").awaitText("2 von 3", 10000).tapInPage("Playlist").settle(500, 5000);
        // The main list holds both articles in the order they were added.
        assertEquals(List.of("Spielbericht: Kiel gewinnt", "Neue Fähre für die Förde"), stored("main"));

        // Back on the page behind the article, the bar lists one title, the first one added.
        List<String> bar = screen.back().settle(1000, 10000).texts("view_audio_player_widget");
        assertEquals(List.of("Spielbericht: Kiel gewinnt"), bar);

        List<String> playlist = screen.tapId("view_audio_player_widget").settle(1000, 10000).texts("viewPager");
        assertEquals(List.of("Spielbericht: Kiel gewinnt", "Neue Fähre für die Förde"), playlist);

        // Taps the ivClose view beside the second title inside the pager; the removal must reach
        // the platform's main list as well as the pager and the bar.
        playlist = screen.tapIdBeside("viewPager", "Neue Fähre für die Förde", "ivClose").settle(1000, 10000).texts("viewPager");
        assertEquals(List.of("Spielbericht: Kiel gewinnt"), playlist);
        assertEquals(List.of("Spielbericht: Kiel gewinnt"), stored("main"));
        assertEquals(List.of("Spielbericht: Kiel gewinnt"), screen.back().settle(1000, 10000).texts("view_audio_player_widget"));
    }

    @Test
    public void playFromTheBarReachesThePlayerWhoseLicenceCheckRefuses() throws Exception {
        ProgramScreen screen = firstArticle().tapInPage("Playlist").settle(500, 5000);
        screen.tapInDialog("OK").back().settle(1000, 10000);
        // The observer count taken before playing is the baseline for the last assertion.
        LifecycleRegistry lifecycle = (LifecycleRegistry) ((LifecycleOwner) screen.activity()).getLifecycle();
        int observers = lifecycle.getObserverCount();
        screen.tapId("ivPlayPause").settle(1000, 10000);
        // Without a cached accepted session the player's licence check refuses, and a text ending
        // with this status appears; the message lists every text on screen if it fails.
        assertTrue(screen.texts().toString(), screen.texts().stream().anyMatch(text -> text.endsWith("SDK status = 0")));
        assertFalse(App.instance.getAudioPlayerWidget().presenter.getPlaybackController().player.isPlaying());
        // The player is set up anew after the error, on the activity's observers it already has.
        assertEquals(observers, lifecycle.getObserverCount());
    }

    @Test
    public void aPlayedArticleMovesToRecentlyHeard() throws Exception {
        ProgramScreen screen = firstArticle();
        // An accepted session is cached before the playlist button is tapped, so the player passes
        // its licence check, unlike in the test above.
        AcceptedSession.keep(screen.activity());
        screen.tapInPage("Playlist").settle(500, 5000);
        screen.tapInDialog("OK").back().settle(1000, 10000);
        // Under Robolectric the audio output takes the whole file at once: the media ends within moments.
        screen.tapId("ivPlayPause");
        // Polls at most 40 times, settling between checks, and stops as soon as the platform lists
        // an item under recentlyHeard; the assertions below decide the outcome either way.
        for (int i = 0; i < 40 && stored("recentlyHeard").isEmpty(); i++) {
            screen.settle(500, 1000);
        }
        // The played article has left the main list, and the bar below shows no title.
        assertEquals(List.of(), stored("main"));
        assertEquals(List.of("Spielbericht: Kiel gewinnt"), stored("recentlyHeard"));
        assertEquals(List.of(), screen.settle(1000, 5000).texts("view_audio_player_widget"));
    }
}
