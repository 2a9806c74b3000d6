package app.drawer;

import mvp.TrackingView;

/**
 * Marker type for the drawer view; it adds nothing beyond TrackingView.
 */
public interface DrawerCallbacks extends TrackingView {
}
