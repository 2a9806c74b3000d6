/*
 * View contract for the single-ressort screen, adding nothing to TrackingView.
 */
package ui.ressort;

import mvp.TrackingView;

public interface RessortView extends TrackingView {
}
