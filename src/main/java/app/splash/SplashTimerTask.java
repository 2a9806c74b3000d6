/*
 * Defines the periodic task that drives the splash timeout: each run either advances the
 * controller's counter, or sends diagnostics, asks the view to show the start activity and cancels
 * itself.
 */
package app.splash;

import android.os.Handler;
import android.os.Looper;

import app.logging.Logger;

import com.fenrevia.noz_shz.App;

import java.util.TimerTask;

public final class SplashTimerTask extends TimerTask {
	public final SplashController controller;

	public SplashTimerTask(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		SplashController controller = this.controller;
		try {
			// Keeps counting until the startup timeout (default 30) unless a network error is already known.
			if (App.analyticsHelper.networkError == null && controller.timeoutCounter <= ((long) (controller.config == null || controller.config.timeoutStartup <= 0 ? 30 : controller.config.timeoutStartup))) {
				controller.timeoutCounter++;
			} else {
				SplashController.sendDiagnostics(controller);
				// TimerTask runs on the timer's background thread, so the view call is posted to
				// the main looper. cancel() then stops any further ticks.
				new Handler(Looper.getMainLooper()).post(controller.view::showStartActivity);
				cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError(e);
		}
	}
}
