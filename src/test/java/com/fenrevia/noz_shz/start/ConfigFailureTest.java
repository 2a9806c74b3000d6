/*
 * Launches the app under Robolectric with its backend URL pointing at a local port where no server
 * listens. It checks that the onboarding activity then shows the network error and the restart
 * button.
 */
package com.fenrevia.noz_shz.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start while the content backend cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFailureTest {

    @BeforeClass
    public static void pointAtAClosedPort() throws Exception {
        System.setProperty("newsapp.connectivity.host", "localhost");
        int port;
        // Binding to port 0 gets a free port from the system, and the socket is closed again at
        // the end of the try, so nothing listens there during the test.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        System.setProperty("newsapp.backend.url", "http://127.0.0.1:" + port + "/");
    }

    @Before
    public void freshProcess() {
        // Clearing the config forces a new config load at launch, which then fails.
        App.config = null;
    }

    @Test
    public void splashShowsTheNetworkErrorWithItsRestartButton() throws Exception {
        // The config load is retried before the splash gives up.
        ProgramScreen screen = ProgramScreen.launch().awaitText("App neu starten", 90000);

        assertEquals(OnboardingActivity.class, screen.activity().getClass());
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("Keine Internetverbindung. Bitte prüfen Sie Ihre Verbindung."));
        assertTrue(texts.toString(), texts.contains("App neu starten"));
    }
}
