/*
 * Builds a search URL from the app config and the user's query, then asks SearchCloud for the
 * results.
 */
package com.fenrevia.noz_shz.data.app.repository.search;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.search.Search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import io.reactivex.Observable;

public class SearchRepository {

    private final SearchCloud cloud;

    public SearchRepository(SearchCloud cloud) {
        this.cloud = cloud;
    }

    public Observable<Search> searchFor(Config config, String searchString) {
        // Only the query value is URL-encoded, and the config parts are joined as they are. For
        // example, base "h/", search "s", postfix ".json", param "q" and query "a b&c" give
        // "h/s.json?q=a+b%26c".
        return searchFor(config.baseUrl + config.search + config.apiPostfix + "?" + config.searchParam + "=" + encodeQueryValue(searchString));
    }

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public Observable<Search> searchFor(String url) {
        return cloud.searchFor(url);
    }

}
