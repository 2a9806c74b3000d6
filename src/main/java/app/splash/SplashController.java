/*
 * Keeps the splash screen's state (the config, a disposable bag, the startup timer and the timeout
 * counter) and builds the report that is sent to Crashlytics when startup does not finish in time.
 * SplashTimerTask advances timeoutCounter on each tick. When the timeout runs out, or a network
 * error is known, the task calls sendDiagnostics and then tells the view to move on. stopTimer
 * shuts the timer down for good, so a new Timer must be assigned before the controller can
 * schedule again.
 */
package app.splash;

import app.base.BaseFragment;

import app.logging.Logger;

import install.referrer.AppState;

import app.support.AppUtils;
import app.support.LoadStatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

import mvp.Presenter;

import io.reactivex.disposables.CompositeDisposable;

public final class SplashController implements Presenter<SplashView> {
	public Config config;
	public CompositeDisposable loader;
	public final SharedPreferencesModule preferences;
	public final ConfigResortUseCase resortUseCase;
	public final ThreadingModule threading;
	/**
	 * Created along with the controller. stopTimer sets it to null, so code that reads it
	 * afterwards must check for null.
	 */
	public Timer timer = new Timer("splash_screen_timer");
	public SplashView view;
	/**
	 * Starts at 1 and is raised once per timer tick while it is still within the startup timeout.
	 * With the default of 30, the 31st tick finds the counter at 31 and ends the splash.
	 */
	public long timeoutCounter = 1;

	public SplashController(ThreadingModule threading2, SharedPreferencesModule preferences2, ConfigResortUseCase resortUseCase2) {
		this.preferences = preferences2;
		this.resortUseCase = resortUseCase2;
		this.threading = threading2;
	}

	/** Writes a device and app protocol to Crashlytics and records the startup timeout. */
	public static void sendDiagnostics(SplashController controller) {
		// Each entry ends with ",\n". When App.instance is null, only the "app: null" line is
		// built, but it is still logged and the exception is still recorded below.
		StringBuilder sb = new StringBuilder();
		sb.append("app: ").append(App.instance != null ? "OK" : "null").append(",\n");
		if (App.instance != null) {
			sb.append("------------------ Begin Protocol ------------------,\n");
			long currentTimeSpan = System.currentTimeMillis();
			// The pattern gives day.month.year followed by hour:minute, using the German locale.
			DateFormat s = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.GERMANY);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(currentTimeSpan);
			String date = "Datum: " + s.format(cal.getTime());
			String version2 = "Gerät: " + Build.MANUFACTURER + " " + Build.MODEL;
			String version3 = "OS-Version: " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT;
			String memory = "Speicherbelegung: " + AppUtils.getMemoryUsage() + " MB";
			sb.append("-< APK-Version: Demo-news-4.6.3_1149-2505271559-release --\n-- " + date + " --\n-- " + version2 + " --\n-- " + version3 + " --\n-- Letztes APK-Update: 27.05.2025, 15:59 --\n-- " + memory + " >-");
			sb.append(",\n");
			// The view is assumed to be a BaseFragment. If the fragment has no context, the
			// network entry stays an empty string.
			Context ctx = ((BaseFragment) controller.view).getContext();
			String s1 = "";
			if (ctx != null) {
				Context ctx2 = ((BaseFragment) controller.view).getContext();
				// getActiveNetworkInfo returns null when there is no default network. The
				// NullPointerException that follows is caught, so the report then reads " netinfo
				// error: ..." instead.
				try {
					ConnectivityManager cm = (ConnectivityManager) ctx2.getSystemService("connectivity");
					NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
					s1 = "netinfo: " + activeNetwork.getTypeName() + ", " + activeNetwork.getSubtypeName();
					activeNetwork.getTypeName();
					activeNetwork.getSubtypeName();
					NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
					if (capabilities != null) {
						int downSpeed = capabilities.getLinkDownstreamBandwidthKbps();
						capabilities.getLinkUpstreamBandwidthKbps();
						s1 = s1 + ", downSpeed Kbps: " + downSpeed;
					} else {
						s1 = s1 + ", no NetworkCapabilities";
					}
				} catch (Exception e) {
					s1 = s1 + " netinfo error: " + e.getMessage();
				}
			}
			sb.append(s1);
			sb.append(",\n");
			sb.append("app.isInitialized: ").append(AppState.initialized);
			sb.append(",\n");
			// Appends the load status through its toString.
			sb.append(App.analyticsHelper);
			sb.append(",\n------------------ End Protocol ------------------");
		}
		String crashLog = sb.toString();
		try {
			FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
			crashlytics.log(crashLog);
			String errMsg = "Timeout: ";
			// The message depends on the load status. If the config did not load, it reads
			// "Timeout: Config not loaded", with " / " and the network error's message added when
			// one exists. Otherwise it reads "Timeout: Device not Registered".
			LoadStatus load_status = App.analyticsHelper;
			if (!load_status.configLoaded) {
				StringBuilder msgStrBuilder = new StringBuilder("Config not loaded");
				if (load_status.networkError != null) {
					msgStrBuilder.append(" / ").append(load_status.networkError.getLocalizedMessage());
				}
				errMsg = errMsg + msgStrBuilder.toString();
			} else {
				errMsg = errMsg + "Device not Registered";
			}
			crashlytics.recordException(new Throwable(errMsg));
		} catch (Exception e2) {
			Logger.logError(e2);
		}
	}

	/**
	 * Can be called repeatedly: after the first call the field is null and later calls do nothing.
	 * purge drops the cancelled tasks from the timer's queue.
	 */
	public final void stopTimer() {
		Timer timer2 = this.timer;
		if (timer2 != null) {
			timer2.cancel();
			this.timer.purge();
			this.timer = null;
		}
	}
}
