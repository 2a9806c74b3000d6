package app.splash;

import mvp.TrackingView;

/**
 * Splash screen view; sendDiagnostics casts its implementation to BaseFragment.
 */
public interface SplashView extends TrackingView {
}
