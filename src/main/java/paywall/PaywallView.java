/*
 * Marker for the paywall screen that extends TrackingView and adds no members.
 */
package paywall;

import mvp.TrackingView;

public interface PaywallView extends TrackingView {
}
