package app.main;

import mvp.TrackingView;

/**
 * This interface allows for communication from {@link MainFragmentPresenter}
 * to its view {@link MainFragment}.
 */
public interface MainFragmentListener extends TrackingView
{
}
