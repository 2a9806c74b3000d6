package app.drawer;

import mvp.TrackingView;

/**
 * The drawer view: a TrackingView that is told when the drawer is shown and hidden.
 */
public interface DrawerCallbacks extends TrackingView {
    void onDrawerShown();

    void onDrawerHidden();
}
