/*
 * Adapter item for a small teaser card that precomputes an Article's time text, logo URL and
 * advertorial flag for its SmallTeaserHolder. The time text comes from one of three sources picked
 * from the ArticleArgs: the time subline, a relative age when updateText is set, or the ressort
 * info.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.holders.SmallTeaserHolder;
import app.logging.Logger;
import app.support.AppUtils;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.ArticleLabel;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import java.time.Instant;

public final class ArticleTimeItem extends ArticleAdapter.AdapterItem {
    public final Article article;
    public final String title9;
    public final String subtitle;
    public final boolean isPremium;
    public final String timeText;
    public final String logoUrl;
    public final String updateText;

    public boolean hasAdvertorial = false;

    public ArticleTimeItem(ArticleArgs args) {
        this.article = args.article;
        this.title9 = args.title;
        this.subtitle = args.subtitle;
        this.isPremium = args.isPremium;
        boolean us = Boolean.TRUE.equals(args.timeSubline);
        Boolean hl = args.highlights;
        Integer idx = args.index;

        String timeText;
        // timeSubline wins over updateText; updateText only decides whether the age is shown, and
        // it is also stored unchanged in the updateText field.
        if (us) {
            timeText = AppUtils.buildArticleSubline(this.article, idx, hl);
        } else if (args.updateText != null) {
            // Relative age of the last update, from epoch seconds
            try {
                long l1 = Long.parseLong(this.article.updateTime);
                // Ages are whole units rounded down: 5000 seconds is under 86400 but not under
                // 3600, so 5000/3600 gives "vor 1h"; a time later than now yields a negative count
                // with the seconds suffix.
                long l2 = Instant.now().getEpochSecond()-l1;
                if (l2<60L) timeText = "vor "+l2+"s";
                else if (l2<3600L) timeText = "vor "+l2/60L+"m";
                else if (l2<86400L) timeText = "vor "+l2/3600L+"h";
                else timeText = "vor "+l2/86400L+"d";
            } catch (Exception e) {
                // An unparsable or null updateTime lands here, is logged, and leaves the time text
                // empty.
                Logger.logError(e);
                timeText = "";
            }
        } else {
            timeText = AppUtils.buildArticleInfo(args.ressort, this.article, idx, hl);
        }

        this.timeText = timeText;
        if (this.article.withLogo != null && this.article.logo != null) {
            this.logoUrl = Article.getLogoUrl(this.article.withLogo, this.article.logo);
        } else {
            this.logoUrl = "";
        }
        if (this.article.labels != null) {
            for (ArticleLabel label : this.article.labels) {
                // Only the advertorial label matters here, so the scan stops at the first match.
                if (label.title.contentEquals("advertorial")) {
                    this.hasAdvertorial = true;
                    break;
                }
            }
        }
        this.updateText = args.updateText;
    }

    @Override
    public final boolean isCard() {
        return true;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new SmallTeaserHolder(adapter, parent);
    }

    @Override
    public final int getViewType() {
        return 12;
    }
}
