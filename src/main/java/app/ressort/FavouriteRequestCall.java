package app.ressort;

import mvp.TrackingView;

/**
 * The view a TeaserListPresenter presents; RessortFragment is the one that implements it.
 */
public interface FavouriteRequestCall extends TrackingView {
}
