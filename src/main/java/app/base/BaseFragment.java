/*
 * Abstract base for the app's fragments, bundling analytics, navigation, dialog, toast and e-mail
 * helpers. onAttach fills preferencesModule, analytics and, for a MainActivity host, mainActivity.
 * Helpers that use analytics or preferencesModule without a null check (trackEvent,
 * addAnalyticsProperties, logScreenView) therefore need the fragment to be attached first.
 * trackPage cleans a tracking name into a short path and hands it to logScreenView, while
 * trackEvent combines its own fields with those from addAnalyticsProperties. The static clientId
 * and lastResumedAt are shared by every subclass instance, and onResume uses lastResumedAt to
 * limit a subscription-check event to at most one per 30 seconds across all fragments.
 */
package app.base;

import app.support.LoadStatus;
import app.support.AppUtils;
import app.support.ArticleReadStatus;
import app.support.PlayerCallbacks;
import app.functional.Callback;
import app.logging.Logger;
import app.di.UrlUtils;
import app.piano.AuthService;
import rating.RatingDialog;
import app.core.ErrorHandler;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Rating;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.shz.R;

import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base fragment which sets up preferences and analytics and provides shared helpers.
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Assigned in onAttach and null before it; logEvent checks for null, but logScreenView,
     * trackEvent and addAnalyticsProperties use it directly.
     */
    public FirebaseAnalytics analytics;
    /**
     * Also assigned in onAttach; addAnalyticsProperties and buildFeedbackBody read it, so they
     * need an attached fragment.
     */
    public SharedPreferencesModule preferencesModule;

    /**
     * Set in onAttach only when the host is a MainActivity, and never cleared here;
     * getCurrentActivity falls back to it when getActivity returns null.
     */
    public MainActivity mainActivity;

    /**
     * Static, so one value is shared by every fragment; addAnalyticsProperties sends it as the
     * client_id user property and DialogClickHandler reads it.
     */
    public static String clientId;
    /**
     * Starts at class load time, so a resume less than 30 seconds after the class is first loaded
     * posts no subscription check.
     */
    public static Date lastResumedAt = new Date();

    public final ArticleReadStatus publicationHelper = ArticleReadStatus.INSTANCE;

    // Captures the slug in front of an "-id<digits>" suffix.
    public static final Pattern ARTICLE_ID_PATTERN;

    static {
        new SubscribeComponent();
        ARTICLE_ID_PATTERN = Pattern.compile(".*/(.+?)-id\\d+.*");
    }

    /**
     * Only an explicit false hides the view; null counts as visible.
     */
    public static int booleanToVisibility(Boolean visible) {
        return (visible == null || visible) ? View.VISIBLE : View.GONE;
    }

    /**
     * Returns "" instead of throwing when the fragment has no context, for example after detach.
     */
    public final String getStringOrEmpty(@StringRes int resId) {
        Context context = getContext();
        return context != null ? context.getResources().getString(resId) : "";
    }

    /**
     * Goes through logEvent, so nothing is logged before onAttach has set analytics.
     */
    public final void logTutorialComplete() {
        logEvent("tutorial_complete", AppUtils.createBundle("event_category", "tutorial", "event_action", "complete"));
    }

    /**
     * Errors from finding the controller or from navigating, such as being outside a NavHost, are
     * logged rather than propagated.
     */
    public final void navigateTo(@IdRes int destinationId) {
        try {
            NavHostFragment.findNavController(this).navigate(destinationId, null);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Builds a mailto SENDTO intent and starts it only when recipients is non-empty and the
     * fragment has a context; any other exception is logged.
     */
    public final void sendEmail(String recipients, String subject, @Nullable String body, @Nullable String cc) {
        String[] split;
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            if (!TextUtils.isEmpty(recipients)) {
                // Recipients are separated by ";", so "a;b" becomes two entries.
                split = recipients.split(";");
                intent.putExtra(Intent.EXTRA_EMAIL, split);
            }
            if (cc!=null && !TextUtils.isEmpty(cc)) {
                // cc is not split: "c1;c2" is passed as a single entry.
                split = new String[]{cc};
                intent.putExtra(Intent.EXTRA_CC, split);
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (body!=null) {
                intent.putExtra(Intent.EXTRA_TEXT, body);
            }
            // With empty recipients the intent is built but never started, and the user sees
            // nothing.
            if (!TextUtils.isEmpty(recipients)) {
                Context context = getContext();
                if (context != null) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No email client found.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public final void navigateInMainActivity(BaseFragment baseFragment, String tag) {
        FragmentActivity fragmentActivity = getCurrentActivity();
        // Only MainActivity can show full-view fragments; any other host, or none, just logs an
        // info line.
        if (fragmentActivity instanceof MainActivity) {
            ((MainActivity) fragmentActivity).showFullViewFragment(baseFragment, tag);
        } else {
            Logger.forest.logInfo("MainActivity Not found.", new Object[0]);
        }
    }

    public final void postToMainThread(String message) {
        // Handler.post always defers, even when the caller is already on the main thread.
        // Shows the text as a toast over whatever screen is in front.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(App.instance, message, Toast.LENGTH_LONG).show());
    }

    public final void showRatingDialog(Rating rating) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        childFragmentManager.getClass();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        String tag = RatingDialog.TAG;
        // A dialog already present under the same tag is removed in this same transaction, so a
        // repeated call replaces it rather than stacking a second one.
        Fragment existingDialog = childFragmentManager.findFragmentByTag(tag);
        if (existingDialog != null) {
            transaction.remove(existingDialog);
        }
        // On the back stack, so popping the child back stack reverses both the removal and the
        // add.
        transaction.addToBackStack(null);
        Bundle bundle = new Bundle();
        // The five Rating texts reach RatingDialog as arguments under these keys.
        bundle.putString("bundle_extra_h1", rating.getH1());
        bundle.putString("bundle_extra_txt", rating.getTxt());
        bundle.putString("bundle_extra_btn1", rating.getBtn1());
        bundle.putString("bundle_extra_btn2", rating.getBtn2());
        bundle.putString("bundle_extra_btn3", rating.getBtn3());
        RatingDialog ratingDialog = new RatingDialog();
        ratingDialog.setArguments(bundle);
        ratingDialog.setCancelable(false);
        ratingDialog.show(transaction, tag);
    }

    public final void showToast(String message) {
        Context context = getContext();
        // A null or empty message, or a detached fragment, shows nothing.
        if (context != null && message!=null && !message.isEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Example: "/sport/match-report-id4711?x=1" gives the path "/sport/match-report-id4711",
     * trimmed below to "/sport/match-report" for screen_name, while SnowPlow still receives the
     * full input.
     */
    public final void trackPage(String trackingName, @Nullable String screenClass) {
        try {
            String path;
            try {
                // A string that is not a valid URI keeps its raw text as the path; if getPath
                // returns null, as for an opaque URI, the matcher call throws, the outer catch
                // logs it, and no screen view is sent.
                path = new URI(trackingName).getPath();
            } catch (Exception e) {
                Logger.logError(e);
                path = trackingName;
            }
            // Cuts before the first "-id" followed by a digit, so
            // "/sport/match-report-id4711" becomes "/sport/match-report".
            Matcher idMatcher = Pattern.compile("-id\\d").matcher(path);
            if (idMatcher.find()) {
                path = path.substring(0, idMatcher.start());
            }
            // Caps screen_name at 100 characters, the same limit logScreenView applies to
            // screen_class.
            if (path.length() > 100) {
                path = path.substring(0, 100);
            }
            logScreenView(path, screenClass);
            SnowPlow.trackScreenView(trackingName, false);
            try {
                List<String> list = AuthService.resourceIds;
                String userId = AuthService.UserSessionStore.getUserId();
                List<String> bundleIds = AuthService.bundleIds;
                // An empty user id while bundle ids are present is reported as a crash log entry
                // with both values; this block has its own catch, so the screen view already sent
                // stands.
                if (userId.isEmpty() && !bundleIds.isEmpty()) {
                    AppUtils.logCrash("userId null", String.format("userId=%s, bundles=%s", userId, bundleIds));
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public final void logScreenView(String screenName, @Nullable String screenClass) {
        if (screenClass != null) {
            // screen_class becomes the article slug when screenClass matches, otherwise screenClass unchanged;
            // null stays null.
            Matcher matcher = ARTICLE_ID_PATTERN.matcher(screenClass);
            if (matcher.find()) {
                screenClass = matcher.group(1);
            }
            if (screenClass.length() > 100) {
                screenClass = screenClass.substring(0, 100);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        bundle.putString("screen_class", screenClass);
        // analytics must already be set by onAttach; before that, this call throws, which
        // trackPage's catch logs.
        analytics.logEvent("screen_view", bundle);
    }

    public final void trackScreen(String trackingName) {
        trackPage(trackingName, null);
    }

    public void close() {
        // Delegates to the activity's back handling; nothing happens when no activity is
        // reachable.
        ComponentActivity activity = getCurrentActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @SuppressLint("CheckResult")
    public final void observeAndHandle(Callback callback) {
        // Work is subscribed on the IO scheduler, and results arrive on the main scheduler.
        // The callback runs once the connectivity check has passed; a failed check is only logged.
        io.reactivex.Observable.create(new PlayerCallbacks(0)).subscribeOn(App.instance.getApplicationComponent().getThreadingModule().getIoScheduler()).observeOn(App.instance.getApplicationComponent().getThreadingModule().getMainScheduler()).subscribe(connected -> {
            if (connected) {
                callback.run();
            }
        }, new ErrorHandler(11));
    }

    public final void logEvent(String eventName, Bundle bundle) {
        FirebaseAnalytics firebaseAnalytics = analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    public final void showUnsavedChangesDialog(Callback callback, @Nullable Callback callback2) {
        // callback runs on the yes button and callback2, which may be null, on the no button.
        showConfirmDialog("Wollen Sie Ihre \u00c4nderungen speichern?", callback, callback2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields are filled at attach time, so helpers using them work from attach onward.
        preferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        analytics = FirebaseAnalytics.getInstance(context);

        // A host that is not a MainActivity leaves mainActivity at its previous value.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        Date date = new Date();
        // lastResumedAt is static and shared by all fragments. An event is posted once at least
        // 30 seconds have elapsed. The timestamp moves only when an
        // event is posted.
        if (TimeUnit.MILLISECONDS.toSeconds(date.getTime() - lastResumedAt.getTime()) >= 30) {
            // Updated before posting, so a failed post is not retried until another 30 seconds
            // have passed.
            lastResumedAt = date;
            try {
                App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.CheckInappSubscription(UrlUtils.subscriptionProductIds));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void trackEvent(String eventName, String category, String action, String label, String pageType) {
        Bundle bundle = new Bundle();
        bundle.putString("Kategorie", category);
        bundle.putString("Aktion", action);
        bundle.putString("Label", label);
        addAnalyticsProperties(bundle, pageType);
        // These defaults are set on the analytics instance, so content_name and content_category
        // stay attached to later events until the next trackEvent replaces them; content_id is
        // explicitly null.
        Bundle defaultParameters = new Bundle();
        defaultParameters.putString("content_id", null);
        defaultParameters.putString("content_name", eventName);
        defaultParameters.putString("content_category", category);
        analytics.setDefaultEventParameters(defaultParameters);
        analytics.logEvent(eventName, bundle);
    }

    public final void addAnalyticsProperties(Bundle bundle, String pageType) {
        publicationHelper.getClass();
        String publicationTitle = ArticleReadStatus.getPublicationTitle();
        String ressorts = TextUtils.join(",", ArticleReadStatus.getQuickMenuRessortIds());
        // "ja" when pushEnabled_key is true, otherwise "nein", including when it is unset.
        String push = preferencesModule.getBooleanSynchronously("pushEnabled_key", Boolean.FALSE) ? "ja" : "nein";
        int imageSize = preferencesModule.getIntSynchronously("imageSize_key", 0);
        // imageSize_key 1 gives "groß", 2 gives "klein", and any other value, including the
        // default 0, gives "standard".
        String images = imageSize == 1 ? "gro\u00df" : imageSize == 2 ? "klein" : "standard";
        bundle.putString("Lokaltitel", publicationTitle);
        bundle.putString("Ressorts", ressorts);
        bundle.putString("Push", push);
        bundle.putString("Bilder", images);
        bundle.putString("Seitentyp", pageType);
        FirebaseAnalytics firebaseAnalytics = analytics;
        // Falls back to "" when the cached value is null or reading it fails, so customer_type
        // never receives null.
        String customerType = "";
        try {
            LoadStatus analyticsHandler = App.analyticsHelper;
            String cachedCustomerType = App.instance.getApplicationComponent().getSharedPreferencesModule()
                    .getStringSynchronously("piano_cached_customer_type", "");
            if (cachedCustomerType != null) {
                customerType = cachedCustomerType;
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        // User properties and the user id stay set on the analytics instance and apply beyond this
        // one event; sso_id and the user id both come from getTempUserId.
        firebaseAnalytics.setUserProperty("customer_type", customerType);
        analytics.setUserProperty("sso_id", AppUtils.getTempUserId(preferencesModule));
        analytics.setUserProperty("publication_title", publicationTitle);
        analytics.setUserProperty("client_id", clientId);
        analytics.setUserId(AppUtils.getTempUserId(preferencesModule));
    }

    /**
     * Forces a font scale of 1.0 on the activity's base resources, so sp sizes render like dp
     * whatever the system font size setting; a null activity is ignored.
     */
    public final void resetFontScale(FragmentActivity fragmentActivity) {
        if (fragmentActivity != null) {
            Configuration configuration = fragmentActivity.getResources().getConfiguration();
            configuration.fontScale = 1.0f;
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            ((WindowManager) fragmentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            // scaledDensity becomes density times 1.0, so density 2.75 gives scaledDensity 2.75.
            displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
            fragmentActivity.getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);
        }
    }

    public final String buildFeedbackBody(Config config) {
        // The debug info follows the body text with no separator; a detached fragment contributes
        // an empty body text.
        return String.format("%s%s", this.getStringOrEmpty(R.string.feedback_mail_body), AppUtils.buildDebugInfo(config, publicationHelper, preferencesModule));
    }

    public final void showConfirmDialog(String message, Callback callback, Callback callback2) {
        Context context = getContext();
        if (context != null) {
            // The dialog is built on the main looper later, using the context captured now;
            // without a context, no dialog is shown.
            new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.sticky_alert_yes_button, (dialog, which) -> runCallback(callback))
                    .setNegativeButton(R.string.sticky_alert_no_button, (dialog, which) -> runCallback(callback2))
                    .show());
        }
    }

    /**
     * Runs a dialog button's callback; a null callback does nothing, a failure is logged.
     */
    private static void runCallback(@Nullable Callback callback) {
        if (callback == null) {
            return;
        }
        try {
            callback.run();
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public final FragmentActivity getCurrentActivity() {
        // Falls back to the MainActivity stored in onAttach when getActivity returns null.
        FragmentActivity activity = getActivity();
        return activity != null ? activity : mainActivity;
    }
}
