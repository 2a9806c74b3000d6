package app.ressort;

/**
 * The host of the ressort pager (MainFragment) as the pages of the pager see it: a RessortFragment
 * takes it from its parent ResortPagerFragment to reach the FAB container while scrolling.
 */
public interface ContentFetcher {
}
