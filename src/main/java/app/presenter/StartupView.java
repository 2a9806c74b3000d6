/*
 * Startup screen view contract, adding nothing beyond TrackingView.
 */
package app.presenter;

import mvp.TrackingView;

public interface StartupView extends TrackingView {
}
