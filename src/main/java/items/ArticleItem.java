/*
 * Adapter item for a big teaser that precomputes, at construction, everything its BigTeaserHolder
 * shows about an Article: the header line, a logo URL and flags for the article's labels. The
 * arguments come in one ArticleArgs bundle, and nothing is recomputed later, so the item reflects
 * the article as it was when built.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.holders.BigTeaserHolder;
import app.support.AppUtils;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.ArticleLabel;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

public final class ArticleItem extends ArticleAdapter.AdapterItem {
    public final Article article;
    public final String title;
    public final String subtitle;
    public final String headerText;
    public final String logoUrl;
    public final boolean isPremium;

    /**
     * Label flags start false and are set only by the constructor's scan of article.labels;
     * several may be true at once.
     */
    public boolean hasComment = false;
    public boolean hasGallery = false;
    public boolean hasVideo = false;
    public boolean hasVideoEmbed = false;
    public boolean hasAdvertorial = false;

    public ArticleItem(ArticleArgs args) {
        this.article = args.article;
        this.title = args.title;
        this.subtitle = args.subtitle;
        this.isPremium = args.isPremium;

        String headerText;
        // A timeSubline of exactly TRUE selects the time subline; null or FALSE falls back to the
        // ressort info, and with no ressort the header stays null.
        if (Boolean.TRUE.equals(args.timeSubline)) {
            headerText = AppUtils.buildArticleSubline(args.article, args.index, args.highlights);
        } else {
            headerText = args.ressort != null ? AppUtils.buildArticleInfo(args.ressort, args.article, args.index, args.highlights) : null;
        }

        this.headerText = headerText;

        String logoUrl;
        // Both withLogo and logo must be non-null to build a URL; otherwise logoUrl is an empty
        // string rather than null.
        if (this.article.withLogo != null && this.article.logo != null) {
            logoUrl = Article.getLogoUrl(this.article.withLogo, this.article.logo);
        } else {
            logoUrl = "";
        }
        this.logoUrl = logoUrl;

        if (this.article.labels != null) {
            for (ArticleLabel label : this.article.labels) {
                // Matches are exact and case-sensitive; label titles outside these five are
                // ignored.
                if (label.title.contentEquals("comment")) {
                    this.hasComment = true;
                } else if (label.title.contentEquals("gallery")) {
                    this.hasGallery = true;
                } else if (label.title.contentEquals("video")) {
                    this.hasVideo = true;
                } else if (label.title.contentEquals("videoembed")) {
                    this.hasVideoEmbed = true;
                } else if (label.title.contentEquals("advertorial")) {
                    this.hasAdvertorial = true;
                }
            }
        }
    }

    @Override
    public final int getViewType() {
        return 6;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new BigTeaserHolder(adapter, parent);
    }
}
