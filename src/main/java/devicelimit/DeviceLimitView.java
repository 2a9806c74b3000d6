/*
 * Marker type for the device-limit screen, adding nothing to TrackingView.
 */
package devicelimit;

import mvp.TrackingView;

public interface DeviceLimitView extends TrackingView {
}
