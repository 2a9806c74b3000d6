/*
 * Marks the opt-out screen as a TrackingView, adding no members of its own.
 */
package app.optout;

import mvp.TrackingView;

public interface OptOutView extends TrackingView {
}
