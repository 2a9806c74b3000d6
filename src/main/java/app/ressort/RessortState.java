package app.ressort;

/**
 * The kind of page a teaser list shows; TeaserListPresenter.load picks its loading path by it and
 * RessortPagerAdapter opens WEBVIEW pages in a web view instead of a teaser list.
 */
public enum RessortState {
    HOME,
    HOME_BOTTOM_NAVI,
    TICKER,
    TICKER_BOTTOM_NAVI,
    LOCATION,
    COMMON_RESSORT,
    SEARCH,
    WEBVIEW
}
