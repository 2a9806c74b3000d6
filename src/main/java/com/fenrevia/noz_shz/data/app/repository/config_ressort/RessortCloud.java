/*
 * Fetches ressort lists and single articles from RessortService and maps the API models into app
 * models with RessortTransformer or ArticleTransformer, sharing one JsonModule. The list key both
 * picks the endpoint and is passed on to the service call.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.resort.ApiArticle;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;
import com.fenrevia.noz_shz.data.api.service.RessortService;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.transformer.ArticleTransformer;
import com.fenrevia.noz_shz.data.app.transformer.RessortTransformer;

import io.reactivex.Observable;

import java.util.List;

public class RessortCloud {

    private final RessortService ressortService;

    private final JsonModule jsonModule;

    public RessortCloud(JsonModule jsonModule, RessortService ressortService) {
        this.jsonModule = jsonModule;
        this.ressortService = ressortService;
    }

    public Observable<List<Ressort>> get(String listKey) {
        final Observable<List<Ressort>> rootRessortCall;
        // Case-sensitive substring test on a non-null key: a key such as home_ressortlist goes to
        // the ticker endpoint, while home goes to getResorts.
        if(listKey.contains("ressortlist")) {
            rootRessortCall = ressortService.getResortsTicker(listKey).map(this::transformRessortListTicker);
        } else {
            rootRessortCall = ressortService.getResorts(listKey).map(this::transformRessortList);
        }
        return rootRessortCall;
    }

    public Observable<Article> getArticleForUrl(String url) {
        return ressortService.getArticleForUrl(url).map(this::transformArticle);
    }

    /**
     * Package-private, unlike transformRessortListTicker; both run the same RessortTransformer
     * call, so both endpoints yield lists of the same shape.
     */
    List<Ressort> transformRessortList(final ApiRootRessort rootRessort) {
        return RessortTransformer.transform(jsonModule, rootRessort);
    }

    private List<Ressort> transformRessortListTicker(final ApiRootRessort rootRessort) {
        return RessortTransformer.transform(jsonModule, rootRessort);
    }

    private Article transformArticle(final ApiArticle apiArticle) {
        return ArticleTransformer.transform(jsonModule, apiArticle);
    }

}
