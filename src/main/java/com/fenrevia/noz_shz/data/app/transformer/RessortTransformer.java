/*
 * Builds app ressorts from an API ressort list. The root overload unwraps the list and delegates
 * to the list overload, which copies id and title and turns each article through
 * ArticleTransformer. Null inputs and null entries are dropped, so the result and every articles
 * list are non-null.
 */
package com.fenrevia.noz_shz.data.app.transformer;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.resort.ApiArticle;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRessort;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a ressort list answer into app ressorts. The order of ressorts and articles is kept; a
 * ressort without articles gets an empty list, so callers can iterate it.
 */
public final class RessortTransformer {

    private RessortTransformer() {
    }

    public static List<Ressort> transform(JsonModule jsonModule, ApiRootRessort rootRessort) {
        // A null root is passed on as a null list, which yields an empty result.
        return transform(jsonModule, rootRessort != null ? rootRessort.ressorts : null);
    }

    public static List<Ressort> transform(JsonModule jsonModule, List<ApiRessort> apiRessorts) {
        List<Ressort> ressorts = new ArrayList<>();
        if (apiRessorts == null) {
            return ressorts;
        }
        // Example: entries [A, null, B] give [A, B], with no gap where the null entry was.
        for (ApiRessort apiRessort : apiRessorts) {
            if (apiRessort == null) {
                continue;
            }
            Ressort ressort = new Ressort();
            ressort.id = apiRessort.id;
            ressort.title = apiRessort.title;
            ressort.articles = new ArrayList<>();
            if (apiRessort.articles != null) {
                for (ApiArticle apiArticle : apiRessort.articles) {
                    Article article = ArticleTransformer.transform(jsonModule, apiArticle);
                    // ArticleTransformer gives null for a null entry, so null articles in the API
                    // list are left out here.
                    if (article != null) {
                        ressort.articles.add(article);
                    }
                }
            }
            ressorts.add(ressort);
        }
        return ressorts;
    }
}
