/*
 * Marker view type for the playlist screen; it adds nothing to TrackingView.
 */
package app.player.ui;

import mvp.TrackingView;

public interface PlaylistView2 extends TrackingView {

}
