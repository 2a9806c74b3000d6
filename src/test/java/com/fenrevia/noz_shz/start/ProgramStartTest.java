/*
 * Drives the app from its launcher in two cases, a first start and one after the onboarding, and
 * checks which activity and texts the screen ends up with. Both tests share one class-level
 * backend and begin with App.config cleared. The second test stores the onboarding flag and posts
 * a notification before launching, and it must accept the consent before the main screen shows.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;


import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;

import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start from its launcher, against the content backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {
    /**
     * As a JUnit class rule it is set up once before the first test and torn down after the last,
     * so both tests use the same backend.
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** A new process holds no config yet. */
    @Before
    public void freshProcess() {
        // Without this, a config set during an earlier test in this class would still be in the
        // static field when the next launch begins.
        App.config = null;
    }

    @Test
    public void firstStartShowsTheSplashThenTheOnboardingWelcome() throws Exception {
        ProgramScreen screen = ProgramScreen.launch().awaitText("Willkommen", 60000);

        assertEquals(OnboardingActivity.class, screen.activity().getClass());
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("Willkommen"));
        assertTrue(texts.toString(), texts.contains("Weiter"));
    }

    @Test
    public void laterStartShowsTheMainScreenWithTheHomeTabFromTheBackend() throws Exception {
        // Stored synchronously so the flag is in place before the launch reads it, which makes
        // this a later start.
        App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("onboarding_key", true);
        NotificationManager notifications = App.instance.getSystemService(NotificationManager.class);
        // Posting id 7 before the launch is what gives the zero count below its meaning: the
        // start's own step must have removed this notification.
        notifications.notify(7, new Notification.Builder(App.instance, "push").setContentTitle("Eilmeldung")
                .setSmallIcon(android.R.drawable.stat_notify_chat).build());
        ProgramScreen screen = ProgramScreen.launch().awaitText("Alle akzeptieren", 60000);
        screen.tap("Alle akzeptieren").awaitText("Spielbericht: Kiel gewinnt", 60000);
        // The start step after the consent (update check, referrer, notification cleanup) ran.
        assertEquals(0, shadowOf(notifications).size());

        assertEquals(MainActivity.class, screen.activity().getClass());
        List<String> texts = screen.texts();
        // The bottom navigation from the config's menuBottom, the home tab's teasers from its feed.
        assertTrue(texts.toString(), texts.containsAll(List.of("Top News", "Meine News")));
        assertTrue(texts.toString(), texts.contains("Spielbericht: Kiel gewinnt"));
        // The Wochenmarkt article is expected to be absent, so the home tab shows its own feed
        // rather than every article the backend serves.
        assertTrue(texts.toString(), !texts.contains("Wochenmarkt zieht um"));
    }
}
