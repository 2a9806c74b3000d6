package com.fenrevia.noz_shz.data.app.transformer;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.search.ApiSearch;
import com.fenrevia.noz_shz.data.app.model.search.Search;

/**
 * A search answer has the shape of a ressort list; its ressorts are transformed the same way.
 */
public final class SearchTransformer {

    private SearchTransformer() {
    }

    public static Search transform(JsonModule jsonModule, ApiSearch apiSearch) {
        Search search = new Search();
        search.ressorts = RessortTransformer.transform(jsonModule, apiSearch != null ? apiSearch.ressorts : null);
        return search;
    }
}
