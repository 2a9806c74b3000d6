/*
 * Marker view type for the ressort presenter; it adds nothing to TrackingView.
 */
package app.resort;

import mvp.TrackingView;

public interface RessortView extends TrackingView {
}
