/*
 * View contract for the e-paper screen, adding nothing to TrackingView.
 */
package ui.epaper;

import mvp.TrackingView;

public interface EpaperView extends TrackingView {
}
