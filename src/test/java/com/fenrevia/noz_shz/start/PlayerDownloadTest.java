/*
 * Downloads an article's audio through the app's PlaybackController and removes it again. The
 * content backend and VideoPlatform start once per class. Before each test the onboarding flag is
 * set, so a launch goes straight to the consent prompt. The test takes the player from the app's
 * data module, records every player event name, and calls downloadSingleArticle. It then polls
 * until "downloadready" arrives, checks the local media listing and the file behind it, and
 * finally checks that removal deletes both.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.audio.player2.PlaybackController;
import backend.ContentBackend;
import videoplatform.VideoPlatform;

import com.fenrevia.noz_shz.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.offline.OfflineMediaResult;
import tv.calbeto.android.play.player.IPlayer;

/** Behind the player SDK's licence check: the app downloads an article's audio and removes it again. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDownloadTest {
    private static ContentBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Set before the backend and the app start, so both see the same host.
        System.setProperty("newsapp.connectivity.host", "localhost");
        backend = ContentBackend.start();
        VideoPlatform.start();
    }

    @AfterClass
    public static void stopBackend() {
        // VideoPlatform is not stopped here; it is only started.
        backend.stop();
    }

    @Before
    public void laterStart() {
        App.config = null;
        // With onboarding marked done, the launch skips the onboarding pages and shows the consent
        // prompt first.
        App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("onboarding_key", true);
    }

    @Test
    public void downloadedAudioIsListedWithItsFileAndRemovingDeletesIt() throws Exception {
        ProgramScreen screen = ProgramScreen.launch().awaitText("Alle akzeptieren", 60000);
        screen.tap("Alle akzeptieren").awaitText("Spielbericht: Kiel gewinnt", 60000);
        PlaybackController playback = App.instance.getApplicationComponent().getDataModule().getNexxPlayService(screen.activity());
        AcceptedSession.keep(screen.activity());
        List<String> events = new ArrayList<>();
        // Only onPlayerEvent records anything; the other callbacks are empty.
        playback.player.addPlaystateListener(new NexxPLAYNotification.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playing, IPlayer.State state) {
            }

            @Override
            public void onPlayerEvent(NexxPLAYNotification.IPlayerEvent event) {
                events.add(event.getEvent());
            }

            @Override
            public void onPlayerError(String reason, String message) {
            }

            @Override
            public void onFullScreen(boolean isFullScreen) {
            }
        });

        playback.downloadSingleArticle("4711");
        // Polls at most 20 times, each settle quiet for 500 ms and capped at 1 s, so the wait is
        // about 20 s at most.
        for (int i = 0; i < 20 && !events.contains("downloadready"); i++) {
            screen.settle(500, 1000);
        }

        assertTrue(events.toString(), events.contains("downloadready"));
        List<OfflineMediaResult> local = playback.player.listLocalMedia("audio");
        // The title of the first listed audio must match the article's headline.
        assertEquals("Spielbericht: Kiel gewinnt", local.get(0).getTitle());
        File file = new File(local.get(0).getLocalPath());
        // The file must be non-empty, and the disk space the player reports must cover at least
        // that file.
        assertTrue(file.length() > 0 && playback.player.diskSpaceUsedForLocalMedia() >= file.length());
        playback.removeDownloadedItem("4711");
        assertFalse(file.exists());
        assertTrue(playback.player.listLocalMedia("audio").isEmpty());
    }
}
