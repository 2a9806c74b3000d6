package com.fenrevia.noz_shz.data.app.transformer;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.resort.ApiArticle;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

/**
 * ApiArticle carries the same keys as the app model Article, so the API model is written out and
 * read back as an Article by the app's JSON module.
 */
public final class ArticleTransformer {

    private ArticleTransformer() {
    }

    public static Article transform(JsonModule jsonModule, ApiArticle apiArticle) {
        if (apiArticle == null) {
            return null;
        }
        return jsonModule.getGson().fromJson(jsonModule.getGson().toJsonTree(apiArticle), Article.class);
    }
}
