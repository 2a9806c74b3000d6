package tv.calbeto.android.play.reporting;

/**
 * Reads the current visibility state of the player's root view each time it is called.
 */
public interface RootViewVisibilityStateProvider {

    RootViewVisibilityState get();
}
