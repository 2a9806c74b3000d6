package com.fenrevia.noz_shz.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.ArticleReadStatus;

import com.fenrevia.noz_shz.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import videoplatform.VideoPlatform;

/**
 * Runs the app as Android would under Robolectric: starts the manifest's launcher activity, follows
 * the activities it starts, lets the main looper and the app's background threads run until the
 * screen settles, and reads what the screen shows.
 */
public final class ProgramScreen {
    private ActivityController<? extends Activity> current;
    private final List<ActivityController<? extends Activity>> below = new ArrayList<>();
    private Bitmap frame;
    private final List<Intent> sent = new ArrayList<>();

    /**
     * Starts the manifest's content providers (Android starts them with the process; Robolectric
     * does not), then the activity that the manifest declares for MAIN / LAUNCHER.
     */
    public static ProgramScreen launch() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Before a later start: the onboarding done with the Kiel edition chosen, no config loaded yet. */
    public static void laterStart() {
        App.config = null;
        App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("onboarding_key", true);
        ArticleReadStatus.saveLocalTitle("kiel", "Kieler Nachrichten");
    }

    /** A later start to the home tab: the consent accepted, the ressort tooltip closed. */
    public static ProgramScreen home() throws Exception {
        ProgramScreen screen = launch().awaitText("Alle akzeptieren", 60000).tap("Alle akzeptieren");
        return screen.awaitText("Hier finden Sie alle Ressorts.", 60000).tap("Hier finden Sie alle Ressorts.").settle(500, 5000);
    }

    /** Opens the link as a browser or another app would: the activity whose intent filter takes it. */
    public static ProgramScreen launchLink(String link) throws Exception {
        return launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE));
    }

    /** Starts the manifest's content providers, as Android does with the app's process. */
    @SuppressWarnings("unchecked")
    public static void startProviders() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(app, PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /** Starts the activity that takes the intent, as Android would for an intent sent to the app. */
    @SuppressWarnings("unchecked")
    public static ProgramScreen launch(Intent main) throws Exception {
        // The video platform that the app's audio player talks to.
        VideoPlatform.start();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        startProviders();
        // The device is online over Wi-Fi.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        main.setPackage(app);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo launcher = found.get(0);
        main.setComponent(new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ProgramScreen screen = new ProgramScreen();
        screen.start(main);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (current != null) {
            current.pause().stop();
            below.add(current);
        }
        current = Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs until nothing on the screen has changed for quietMillis, or until timeoutMillis. */
    public ProgramScreen settle(long quietMillis, long timeoutMillis) throws Exception {
        return run(quietMillis, timeoutMillis, null, null);
    }

    /** Runs until the text is shown (then until the screen settles), or until timeoutMillis. */
    public ProgramScreen awaitText(String text, long timeoutMillis) throws Exception {
        return run(1000, timeoutMillis, null, text);
    }

    /** Runs until the text is shown inside the view with the given id name (a screen laid over others). */
    public ProgramScreen awaitText(String name, String text, long timeoutMillis) throws Exception {
        return run(1000, timeoutMillis, name, text);
    }

    private ProgramScreen run(long quietMillis, long timeoutMillis, String in, String awaited) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        long quietSince = System.currentTimeMillis();
        List<String> last = null;
        long clock = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            // The main looper's clock follows real time, so delayed posts run when they are due.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            if (current.get().isFinishing() && !below.isEmpty()) {
                // The finished activity goes and the one below it comes back, as on Android.
                current.pause().stop().destroy();
                current = below.remove(below.size() - 1);
                current.restart().resume();
                quietSince = System.currentTimeMillis();
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                quietSince = System.currentTimeMillis();
            } else if (next != null) {
                sent.add(next);
            }
            drawFrame();
            List<String> texts = texts();
            if (!texts.equals(last)) {
                last = texts;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= quietMillis && (awaited == null || (in == null ? texts : texts(in)).contains(awaited))) {
                break;
            }
            Thread.sleep(25);
        }
        return this;
    }

    /** Draws a frame as the display would: drawing runs the views' scroll animations (the drawer's slide). */
    private void drawFrame() {
        View root = current.get().getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
    }

    public Activity activity() {
        return current.get();
    }

    /** The texts that are shown on the screen, in the order of the view tree. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current.get().getWindow().getDecorView(), out);
        return out;
    }

    /** The texts shown inside the view with the given id name (a screen laid over others). */
    public List<String> texts(String name) {
        List<String> out = new ArrayList<>();
        collect(view(name), out);
        return out;
    }

    private View view(String name) {
        return current.get().findViewById(current.get().getResources().getIdentifier(name, "id", current.get().getPackageName()));
    }

    private static void collect(View view, List<String> out) {
        // A view outside the window (a pager's other pages) is not shown.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The pages that the shown web views load. */
    public List<String> webPages() {
        List<String> out = new ArrayList<>();
        for (WebView web : webViews()) {
            out.add(shadowOf(web).getLastLoadedUrl());
        }
        return out;
    }

    /**
     * Presses the shown page's button with the given label. Robolectric's web view runs no script, so
     * the button's onclick ("Bridge.method()") is carried out on the JavaScript interface the app added.
     */
    public ProgramScreen tapInPage(String label) throws Exception {
        WebView web = webViews().get(0);
        String html;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher button = Pattern.compile("onclick=\"(\\w+)\\.(\\w+)\\(\\)\">" + Pattern.quote(label) + "<").matcher(html);
        if (!button.find()) {
            throw new AssertionError("no button " + label + " in " + html);
        }
        Object bridge = shadowOf(web).getJavascriptInterface(button.group(1));
        bridge.getClass().getMethod(button.group(2)).invoke(bridge);
        return this;
    }

    private List<WebView> webViews() {
        List<WebView> out = new ArrayList<>();
        collectWebViews(current.get().getWindow().getDecorView(), out);
        return out;
    }

    private static void collectWebViews(View view, List<WebView> out) {
        if (!view.isShown()) {
            return;
        }
        // Robolectric's web view draws nothing and keeps no size: its place on the screen is its parent's.
        if (view instanceof WebView) {
            if (shadowOf((WebView) view).getLastLoadedUrl() != null) {
                out.add((WebView) view);
            }
        } else if (view instanceof ViewGroup && view.getGlobalVisibleRect(new Rect())) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWebViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The intents that the app started for other apps (a chooser, a browser), oldest first. */
    public List<Intent> sentToOtherApps() {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            sent.add(next);
        }
        return sent;
    }

    /** Taps the shown text: the tap goes to the nearest clickable view, as a touch would. */
    public ProgramScreen tap(String text) {
        tap(current.get().getWindow().getDecorView(), text);
        return this;
    }

    /** The texts shown in the dialog that opened last. */
    public List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out;
    }

    /** Scrolls the list with the given id name to its last row. */
    public ProgramScreen scrollToEnd(String name) {
        RecyclerView list = (RecyclerView) view(name);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return this;
    }

    /** Taps the shown text in the dialog that opened last. */
    public ProgramScreen tapInDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return this;
    }

    /** Taps the shown text inside the view with the given id name. */
    public ProgramScreen tap(String name, String text) {
        tap(view(name), text);
        return this;
    }

    /** Presses the back key. */
    public ProgramScreen back() {
        current.get().onBackPressed();
        return this;
    }

    /** Taps the view with the given id name. */
    public ProgramScreen tapId(String name) {
        view(name).performClick();
        return this;
    }

    /** Whether the switch in the row that shows the text is on. */
    public boolean checked(String text) {
        View row = find(current.get().getWindow().getDecorView(), text);
        while (!(row instanceof ViewGroup) || findSwitch((ViewGroup) row) == null) {
            row = (View) row.getParent();
        }
        return findSwitch((ViewGroup) row).isChecked();
    }

    private static CompoundButton findSwitch(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            CompoundButton found = child instanceof CompoundButton ? (CompoundButton) child
                    : child instanceof ViewGroup ? findSwitch((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Inside the view with the id name in, taps the view with the given id name in the row that shows the text. */
    public ProgramScreen tapIdBeside(String in, String text, String name) {
        View row = find(view(in), text);
        int id = current.get().getResources().getIdentifier(name, "id", current.get().getPackageName());
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
        return this;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Swipes from right to left across the view with the given id name, as a finger would. */
    public ProgramScreen swipeLeft(String name) {
        View target = view(name);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float y = at[1] + target.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        View root = current.get().getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, at[0] + target.getWidth() * 0.9f, y, 0));
        for (int step = 1; step <= 10; step++) {
            float x = at[0] + target.getWidth() * (0.9f - 0.08f * step);
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, at[0] + target.getWidth() * 0.1f, y, 0));
        return this;
    }

    /** Types the text into the field with the given id name and presses the keyboard's search key. */
    public ProgramScreen search(String name, String text) {
        type(name, text);
        ((TextView) view(name)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return this;
    }

    /** Types the text into the field with the given id name. */
    public ProgramScreen type(String name, String text) {
        ((TextView) view(name)).setText(text);
        return this;
    }

    private static void tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Draws the window into a PNG file. */
    public void writePng(File file) throws IOException {
        View root = current.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
