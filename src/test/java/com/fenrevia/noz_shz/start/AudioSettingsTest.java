/*
 * Goes under Robolectric from consent through home to the drawer's audio settings three times.
 * After each opening it reads the two download switches as a pair: automatic download, then
 * downloads without Wi-Fi. Toggling both and saving must bring back the new states. Toggling one
 * and closing must leave the saved pair unchanged.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;


import com.fenrevia.noz_shz.App;

import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The audio settings from the drawer's settings menu: the download switches are kept when saved. */
@RunWith(RobolectricTestRunner.class)
public class AudioSettingsTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Before
    public void laterStart() {
        // Clearing App.config makes the launch load the config again; the onboarding flag skips
        // onboarding.
        App.config = null;
        App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("onboarding_key", true);
    }

    @Test
    public void savedSwitchesAreShownAgainAndClosingDropsEdits() throws Exception {
        ProgramScreen screen = ProgramScreen.launch().awaitText("Alle akzeptieren", 60000);
        screen.tap("Alle akzeptieren").awaitText("Spielbericht: Kiel gewinnt", 60000);
        screen.awaitText("Hier finden Sie alle Ressorts.", 10000).tap("Hier finden Sie alle Ressorts.").settle(500, 5000);
        openAudioSettings(screen);
        assertTrue(screen.texts().toString(), screen.texts().contains("Artikel zum Hören: Downloads Ihrer Playlist."));
        // Automatic downloads are on until set otherwise, downloads without Wi-Fi off.
        assertEquals(List.of(true, false), switches(screen));

        // Both toggles invert the defaults, so after saving the pair reads false, true.
        screen.tapId("playlist_automatic_download_switch").tapId("allow_downloads_on_non_wifi_connections_switch");
        screen.tapId("button_save").settle(500, 5000);
        openAudioSettings(screen);
        assertEquals(List.of(false, true), switches(screen));

        // This toggle is dropped by closing, so the pair read below is still false, true.
        screen.tapId("playlist_automatic_download_switch").tapId("button_close").settle(500, 5000);
        openAudioSettings(screen);
        assertEquals(List.of(false, true), switches(screen));
    }

    private static void openAudioSettings(ProgramScreen screen) throws Exception {
        screen.tapId("hh_icon").settle(500, 5000).tap("Einstellungen").settle(500, 5000).tap("Audio").settle(1000, 10000);
    }

    private static List<Boolean> switches(ProgramScreen screen) {
        // Finds the switches by resource id on the current activity and reads isChecked through
        // the CompoundButton cast, in the same order as the pair asserted above.
        return List.of(((CompoundButton) screen.activity().findViewById(de.shz.R.id.playlist_automatic_download_switch)).isChecked(),
                ((CompoundButton) screen.activity().findViewById(de.shz.R.id.allow_downloads_on_non_wifi_connections_switch)).isChecked());
    }
}
