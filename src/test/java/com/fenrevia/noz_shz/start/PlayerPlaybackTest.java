package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.audio.player2.PlaybackController;
import backend.ContentBackend;
import videoplatform.VideoPlatform;

import com.fenrevia.noz_shz.App;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.calbeto.android.play.ITextTrack;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.LocalHistory;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.system.cache.TextTrackCacheRepositoryProvider;
import tv.calbeto.android.play.use_cases.texttrack.LoadTextTrackCacheUseCase;

/**
 * Behind the player SDK's licence check: the app's audio player plays a media of the video platform
 * stand-in from a session that the platform had accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPlaybackTest {
    private static ContentBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("newsapp.connectivity.host", "localhost");
        backend = ContentBackend.start();
        VideoPlatform.start();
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
    public void remoteMediaPlaysWithTitleTimeAndCaptionsFollowsPauseSeekPlayMuteAndIsReported() throws Exception {
        ProgramScreen screen = ProgramScreen.launch().awaitText("Alle akzeptieren", 60000);
        screen.tap("Alle akzeptieren").awaitText("Spielbericht: Kiel gewinnt", 60000);
        PlaybackController playback = App.instance.getApplicationComponent().getDataModule().getNexxPlayService(screen.activity());
        AcceptedSession.keep(screen.activity());
        List<IPlayer.State> states = new ArrayList<>();
        playback.player.addPlaystateListener(new NexxPLAYNotification.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playing, IPlayer.State state) {
                states.add(state);
                // Paused as soon as it plays: under Robolectric the audio output takes the whole
                // file at once, so a playing media ends within a moment.
                if (state == IPlayer.State.PLAYING && states.indexOf(state) == states.size() - 1) {
                    playback.player.pause();
                }
            }

            @Override
            public void onPlayerEvent(NexxPLAYNotification.IPlayerEvent event) {
            }

            @Override
            public void onPlayerError(String reason, String message) {
            }

            @Override
            public void onFullScreen(boolean isFullScreen) {
            }
        });

        playback.player.startPlayWithRemoteMedia("audio", "4711", "3q", playback.playerConfiguration);
        for (int i = 0; i < 30 && !states.contains(IPlayer.State.PLAYING); i++) {
            screen.settle(500, 1000);
        }

        int playing = states.indexOf(IPlayer.State.PLAYING);
        assertEquals(states.toString(), List.of(IPlayer.State.PLAYING, IPlayer.State.BUFFERING, IPlayer.State.PAUSED),
                states.subList(playing, Math.min(states.size(), playing + 3)));
        List<String> controls = new ArrayList<>();
        collect(player(playback), controls);
        assertTrue(controls.toString(), controls.contains("Spielbericht: Kiel gewinnt") && controls.contains("01:05"));
        // Its text track (the domain shows captions always) was fetched, is cached and shows its first
        // cue (0 to 4 s) at a position inside it: where the media stood at the pause depends on timing.
        playback.player.seekTo(2f);
        for (int i = 0; i < 30 && !controls.contains("Kiel gewinnt das Nordderby."); i++) {
            screen.settle(200, 1000);
            controls.clear();
            collect(player(playback), controls);
        }
        assertTrue(controls.toString(), controls.contains("Kiel gewinnt das Nordderby."));
        ITextTrack cached = Executors.newSingleThreadExecutor().submit(() -> new LoadTextTrackCacheUseCase(
                TextTrackCacheRepositoryProvider.get(screen.activity())).getOrNull("4711", 1)).get();
        assertEquals(2, cached.getData().size());
        // Media 471 with track 11 is another pair and no hit.
        assertNull(Executors.newSingleThreadExecutor().submit(() -> new LoadTextTrackCacheUseCase(
                TextTrackCacheRepositoryProvider.get(screen.activity())).getOrNull("471", 11)).get());
        playback.player.seekTo(30f);
        screen.settle(1000, 5000);
        assertEquals(30f, playback.player.getCurrentPlaybackState().getCurrentTime(), 0.5f);
        int before = states.size();
        playback.player.play();
        screen.settle(1000, 5000);
        assertTrue(states.toString(), states.subList(before, states.size()).contains(IPlayer.State.PLAYING));
        // The player's history keeps a media's position beside the same media in another play mode.
        LocalHistory history = LocalHistory.getInstance();
        history.addHistoryLastPosition(new LocalHistory.HistoryData("2", PlayMode.audio, 4711, 30f));
        history.addHistoryLastPosition(new LocalHistory.HistoryData("2", PlayMode.video, 4711, 5f));
        assertEquals(30f, history.getHistoryData("2", PlayMode.audio, 4711).getLastPosition(), 0f);
        playback.player.mute();
        assertTrue(playback.player.getCurrentPlaybackState().getIsMuted());
        playback.player.unmute();
        assertFalse(playback.player.getCurrentPlaybackState().getIsMuted());
        // What it played is reported to the platform, and the media notification shows it.
        List<String> reported = VideoPlatform.start().requests();
        assertTrue(reported.toString(), reported.contains("POST events p_play") && reported.contains("POST events p_progress"));
        Notification notification = shadowOf(screen.activity().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Spielbericht: Kiel gewinnt", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    /** The view that the app hands the SDK to build its player and controls in (never attached). */
    private static View player(PlaybackController playback) throws Exception {
        Field root = playback.player.getClass().getDeclaredField("root");
        root.setAccessible(true);
        return (View) root.get(playback.player);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
