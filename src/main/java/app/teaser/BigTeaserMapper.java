package app.teaser;

import items.ArticleArgs;
import items.ArticleItem;

/**
 * Maps the arguments of one article to a big teaser row.
 */
public final class BigTeaserMapper implements io.reactivex.functions.Function<Object, Object> {

    @Override
    public Object apply(Object args) {
        return new ArticleItem((ArticleArgs) args);
    }
}
