package app.pages;

import app.article.paywall.RessortConfig;
import app.base.BaseFragment;

/**
 * Gives the paywall page that stands in the pager in place of the page at pos, or null when the
 * page may be shown.
 */
public interface PaywallChecker {
    BaseFragment checkPaywall(String url, int pos, RessortConfig config);
}
