package items;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

/**
 * What the teaser mappers need to build one article row: the article, the name of the list it
 * stands in (the search list passes "suche"), the id used for impression tracking, whether the
 * article was read, the ressort whose flags shape the info line, the reading speed and reading
 * time switch, whether the info line is the time subline, and an optional update text.
 */
public final class ArticleArgs {
    public final Article article;
    public final String title;
    public final String subtitle;
    public final boolean isPremium;
    public final ConfigMenuRessort ressort;
    public final Integer index;
    public final Boolean highlights;
    public final Boolean timeSubline;
    public final String updateText;

    public ArticleArgs(Article article, String title, String subtitle, boolean isPremium, ConfigMenuRessort ressort,
                       Integer index, Boolean highlights, Boolean timeSubline, String updateText) {
        this.article = article;
        this.title = title;
        this.subtitle = subtitle;
        this.isPremium = isPremium;
        this.ressort = ressort;
        this.index = index;
        this.highlights = highlights;
        this.timeSubline = timeSubline;
        this.updateText = updateText;
    }
}
