/*
 * Marker type for paywall views, with tracking inherited from TrackingView.
 */
package app.paywall;

import mvp.TrackingView;

public interface PaywallView extends TrackingView {
}
