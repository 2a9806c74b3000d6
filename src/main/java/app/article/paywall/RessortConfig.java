package app.article.paywall;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import java.util.List;

/**
 * What an article pager shows: the page URLs in pager order, the start page, the config, and per
 * page the paid flags and articles (both in the same order as the URLs). Web ressorts carry one
 * as well, with their single URL and the paywall check restricted to the base URL.
 */
public final class RessortConfig {
    public final List<String> urls;
    public final int startIndex;
    public final String articleSwipeTooltip;
    public final Config config;
    public final int pageCount;
    public final String startAmpLink;
    public final ArticlePagerPaywallData paywallData;
    public final boolean isPaywallEnabled;
    public final List<Article> articles;
    public final boolean restrictToBaseUrl;

    public boolean explicitNoBrowser;
    public boolean isAmpStory;
    public boolean isPushed;
    public String ressortId;
    public String trackingName;
    /** Bit 1: opened from the home-screen widget, bit 2: from the watch. */
    public int widgetFlags;
    /** The page the widget flags apply to. */
    public String widgetPageId;

    public RessortConfig(List<String> urls, int startIndex, String articleSwipeTooltip, Config config, int pageCount,
                         String startAmpLink, ArticlePagerPaywallData paywallData, boolean isPaywallEnabled, List<Article> articles) {
        this(urls, startIndex, articleSwipeTooltip, config, false, pageCount, startAmpLink, false, false, paywallData, isPaywallEnabled, articles);
    }

    public RessortConfig(List<String> urls, int startIndex, String articleSwipeTooltip, Config config, boolean restrictToBaseUrl,
                         int pageCount, String startAmpLink, boolean explicitNoBrowser, boolean isAmpStory, ArticlePagerPaywallData paywallData) {
        this(urls, startIndex, articleSwipeTooltip, config, restrictToBaseUrl, pageCount, startAmpLink, explicitNoBrowser, isAmpStory, paywallData, false, null);
    }

    private RessortConfig(List<String> urls, int startIndex, String articleSwipeTooltip, Config config, boolean restrictToBaseUrl,
                          int pageCount, String startAmpLink, boolean explicitNoBrowser, boolean isAmpStory,
                          ArticlePagerPaywallData paywallData, boolean isPaywallEnabled, List<Article> articles) {
        this.urls = urls;
        this.startIndex = startIndex;
        this.articleSwipeTooltip = articleSwipeTooltip;
        this.config = config;
        this.restrictToBaseUrl = restrictToBaseUrl;
        this.pageCount = pageCount;
        this.startAmpLink = startAmpLink;
        this.explicitNoBrowser = explicitNoBrowser;
        this.isAmpStory = isAmpStory;
        this.paywallData = paywallData;
        this.isPaywallEnabled = isPaywallEnabled;
        this.articles = articles;
    }
}
