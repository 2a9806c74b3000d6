/*
 * Starts the app under Robolectric for a reader whose user id and playlist id are already in
 * preferences. It then checks what PlaylistManager's static list and its maximum hold after
 * consent. The content backend and the audio platform are started once for the class. The two
 * expected titles and the maximum of 12 are read from the state PlaylistManager took up for
 * leser-1-playlist.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;

import app.audio.player.PlaylistManager;
import audioplatform.AudioPlatform;
import backend.ContentBackend;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A returning reader's audio playlist, stored with the 3Q playlist service, is taken up at the start. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlaylistSyncTest {
    private static ContentBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("newsapp.connectivity.host", "localhost");
        backend = ContentBackend.start();
        AudioPlatform.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A later start of a reader whose playlist id was made at an earlier one. */
    @Before
    public void returningReader() {
        // Clearing the static config makes the launch load it again.
        App.config = null;
        App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("onboarding_key", true);
        App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("tempC1UserId", "leser-1");
        App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("audio_playlist_id", "leser-1-playlist");
    }

    @Test
    public void storedPlaylistAndItsConfigurationAreTakenUp() throws Exception {
        ProgramScreen screen = ProgramScreen.launch().awaitText("Alle akzeptieren", 60000);
        // Settling after the first teaser appears gives the start time to fill PlaylistManager
        // before it is read.
        screen.tap("Alle akzeptieren").awaitText("Spielbericht: Kiel gewinnt", 60000).settle(1000, 10000);

        List<String> titles = new ArrayList<>();
        // The titles are read in list order, so the assertion checks their order as well as their
        // content.
        for (PlaylistItem item : PlaylistManager.playlistItems) {
            titles.add(item.articleMetaData.title);
        }
        assertEquals(List.of("Spielbericht: Kiel gewinnt", "Handball: Auswärtssieg in Flensburg"), titles);
        assertEquals(12, PlaylistManager.INSTANCE.getMaxItems());
    }
}
