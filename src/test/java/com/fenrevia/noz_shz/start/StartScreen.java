/*
 * Performs one launch of the app and saves what it shows: a PNG of the screen and a text file with
 * the activity's class name followed by each visible text. If the start.onboardingDone system
 * property is true, the onboarding flag is stored first, so the launch is a later start.
 * Robolectric's native graphics mode renders real pixels for the screenshot.
 */
package com.fenrevia.noz_shz.start;

import com.fenrevia.noz_shz.App;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Run by StartProgram (not by surefire): one start of the app, written to target/screen/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.onboardingDone")) {
            App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("onboarding_key", true);
        }
        ProgramScreen screen = ProgramScreen.launch().settle(8000, 90000);
        File dir = new File("target/screen");
        screen.writePng(new File(dir, "screen.png"));
        // The class name comes first, then one visible text per line, with a final newline.
        String shown = screen.activity().getClass().getName() + "\n" + String.join("\n", screen.texts()) + "\n";
        Files.write(new File(dir, "screen.txt").toPath(), shown.getBytes(StandardCharsets.UTF_8));
        System.out.println("screen: " + new File(dir, "screen.png").getAbsolutePath());
        System.out.print(shown);
    }
}
