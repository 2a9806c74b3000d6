/*
 * Marker view type for the audio player presenter; it adds nothing to TrackingView.
 */
package app.audio.player;

import mvp.TrackingView;

public interface PlayerView2 extends TrackingView {

}
