/*
 * Tests whether an object, cast to Article, has the same articleId as the article fixed at
 * construction; a non-Article argument fails with a ClassCastException.
 */
package app.article.pager;

import com.fenrevia.noz_shz.data.app.model.resort.Article;

import java.util.function.Predicate;

public final class ArticleIdPredicate implements Predicate {
    public final Article article;

    public ArticleIdPredicate(Article article) {
        this.article = article;
    }

    @Override
    public final boolean test(Object obj) {
        return ((Article) obj).articleId == this.article.articleId;
    }
}
