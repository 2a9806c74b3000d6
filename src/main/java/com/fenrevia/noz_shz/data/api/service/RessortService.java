package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.api.model.resort.ApiArticle;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Teaser lists and articles. The addresses come from the config (its baseUrl and apiPostfix around
 * a menu entry's url), so each call takes the whole address; a relative one resolves against the
 * backend's base URL.
 */
public interface RessortService {

    @GET
    Observable<ApiRootRessort> getResorts(@Url String url);

    /**
     * The ticker list (addresses containing "ressortlist").
     */
    @GET
    Observable<ApiRootRessort> getResortsTicker(@Url String url);

    @GET
    Observable<ApiArticle> getArticleForUrl(@Url String url);
}
