package com.fenrevia.noz_shz.start;

import backend.ContentBackend;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: starts the stand-in content backend, then runs the app from its
 * launcher under Robolectric (StartScreen) and writes what the screen shows to target/screen/.
 * With -Dstart.onboardingDone=true the start is a later one (onboarding_key already stored).
 */
public final class StartProgram {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The splash's connectivity check resolves this machine instead of a public host.
        System.setProperty("newsapp.connectivity.host", "localhost");
        ContentBackend backend = null;
        try {
            if (!Boolean.getBoolean("start.backendStopped")) {
                backend = ContentBackend.start();
                System.out.println("content backend stand-in: " + backend.url());
            } else {
                // The backend stand-in is down: the app is pointed at a closed port on this machine.
                try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                    System.setProperty(ContentBackend.URL_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/");
                }
            }
            Result result = JUnitCore.runClasses(StartScreen.class);
            for (Failure failure : result.getFailures()) {
                System.out.println(failure.getTrace());
            }
            System.exit(result.wasSuccessful() ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        } finally {
            if (backend != null) {
                backend.stop();
            }
        }
    }
}
