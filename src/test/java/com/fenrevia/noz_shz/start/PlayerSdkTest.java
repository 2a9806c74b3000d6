/*
 * Starts remote audio through the player SDK the app creates at launch and checks what it reports.
 * The backend and VideoPlatform start once per class, and the platform reference is kept to read
 * its recorded requests. Before each test the onboarding flag is set. The test then accepts
 * consent, waits for the main screen, and registers a listener that records only error messages.
 * After starting media "4711" and settling, it checks that the session init request reached the
 * platform and that exactly one error was reported.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.audio.player2.PlaybackController;
import backend.ContentBackend;
import videoplatform.VideoPlatform;

import com.fenrevia.noz_shz.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.player.IPlayer;

/** The player SDK as the app creates it at its start, against the video platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSdkTest {
    private static ContentBackend backend;
    /**
     * Kept so the test can read the requests the platform recorded.
     */
    private static VideoPlatform platform;

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("newsapp.connectivity.host", "localhost");
        backend = ContentBackend.start();
        platform = VideoPlatform.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void laterStart() {
        App.config = null;
        App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("onboarding_key", true);
    }

    @Test
    public void startingRemoteMediaReachesSessionInitAndReportsTheRefusedLicence() throws Exception {
        ProgramScreen screen = ProgramScreen.launch().awaitText("Alle akzeptieren", 60000);
        screen.tap("Alle akzeptieren").awaitText("Spielbericht: Kiel gewinnt", 60000);
        // The audio player the app set up for the config's audio feature.
        PlaybackController playback = App.instance.getApplicationComponent().getDataModule().getNexxPlayService(screen.activity());
        List<String> errors = new ArrayList<>();
        playback.player.addPlaystateListener(new NexxPLAYNotification.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playing, IPlayer.State state) {
            }

            @Override
            public void onPlayerEvent(NexxPLAYNotification.IPlayerEvent event) {
            }

            @Override
            public void onPlayerError(String reason, String message) {
                errors.add(message);
            }

            @Override
            public void onFullScreen(boolean isFullScreen) {
            }
        });

        playback.player.startPlayWithRemoteMedia("audio", "4711", "3q", playback.playerConfiguration);
        // The screen must stay unchanged for 2 s, within at most 30 s, so the SDK's requests and
        // callbacks can finish.
        screen.settle(2000, 30000);

        // Requests are recorded as method and path, so the check needs the exact string.
        assertTrue(platform.requests().toString(), platform.requests().contains("POST 12136/session/init"));
        // Comparing with List.of requires exactly this one message, and no other error.
        assertEquals(List.of("SDK status = 0"), errors);
    }
}
