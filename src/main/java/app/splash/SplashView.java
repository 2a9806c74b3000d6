package app.splash;

import mvp.TrackingView;

/**
 * Splash screen view; sendDiagnostics casts its implementation to BaseFragment.
 */
public interface SplashView extends TrackingView {
	/** Leaves the splash for the onboarding or the main screen. */
	void navigateNext();

	/** Ends the splash after the startup timeout or a known network error. */
	void showStartActivity();
}
