package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.api.model.search.ApiSearch;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Search; SearchRepository builds the complete address (baseUrl + search + apiPostfix +
 * "?" + searchParam + "=" + term).
 */
public interface SearchService {

    @GET
    Observable<ApiSearch> searchFor(@Url String url);
}
