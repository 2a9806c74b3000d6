package app.contract;

/**
 * Told by the article pager adapter when a login paywall page comes into view.
 */
public interface PagerListener {
    void onPaywallLoginClick();
}
