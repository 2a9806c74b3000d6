/*
 * Runs a search against a full URL through the search service and converts each ApiSearch response
 * into the app's Search model through SearchTransformer, using the shared JsonModule. An exception
 * from the transformer ends the Observable with an error.
 */
package com.fenrevia.noz_shz.data.app.repository.search;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.search.ApiSearch;
import com.fenrevia.noz_shz.data.api.service.SearchService;
import com.fenrevia.noz_shz.data.app.model.search.Search;
import com.fenrevia.noz_shz.data.app.transformer.SearchTransformer;

import io.reactivex.Observable;

public class SearchCloud {

    private final JsonModule jsonModule;

    private final SearchService service;

    public SearchCloud(JsonModule jsonModule, SearchService service) {
        this.jsonModule = jsonModule;
        this.service = service;
    }

    public Observable<Search> searchFor(String url) {
        return service.searchFor(url)
                .map((search) -> toSearch(search));
    }

    private Search toSearch(ApiSearch search) throws Exception {
        return SearchTransformer.transform(jsonModule, search);
    }

}
