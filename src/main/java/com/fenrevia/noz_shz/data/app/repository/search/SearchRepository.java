package com.fenrevia.noz_shz.data.app.repository.search;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.search.Search;

import io.reactivex.Observable;

public class SearchRepository {

    private final SearchCloud cloud;

    public SearchRepository(SearchCloud cloud) {
        this.cloud = cloud;
    }

    public Observable<Search> searchFor(Config config, String searchString) {
        // Parts are joined with only "?" and "=" between them: base "B", search "S", postfix "P",
        // param "q" and "cat" give "BSP?q=cat".
        return searchFor(config.baseUrl + config.search + config.apiPostfix + "?" + config.searchParam + "=" + searchString);
    }

    public Observable<Search> searchFor(String url) {
        return cloud.searchFor(url);
    }

}
