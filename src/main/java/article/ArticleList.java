package article;

import java.util.List;

/**
 * The rows of one teaser list together with where the list should open: scrollPosition is an
 * adapter position (negative for none); only without one is a positive scrollOffset in pixels
 * applied.
 */
public final class ArticleList {
    public final List articles;
    public int scrollPosition;
    public int scrollOffset;

    public ArticleList(List articles) {
        this(articles, -1);
    }

    public ArticleList(List articles, int scrollPosition) {
        this.articles = articles;
        this.scrollPosition = scrollPosition;
        this.scrollOffset = 0;
    }
}
