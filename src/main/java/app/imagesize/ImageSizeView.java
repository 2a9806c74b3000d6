/*
 * Adds no members to TrackingView; ImageSizePresenter casts it to the fragment types it needs.
 */
package app.imagesize;

import mvp.TrackingView;

public interface ImageSizeView extends TrackingView {}
