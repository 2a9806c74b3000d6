/*
 * Serves ressorts, ressort lists and articles by combining RessortCache with RessortCloud. A
 * single ressort is never fetched alone: the whole list for listKey is loaded and saved, then the
 * ressort is read back from the cache by id. Articles are looked up in the cache by a number taken
 * from the URL, then by URL, and server articles get a freemium default for paid before being
 * cached.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import app.support.AppUtils;

import app.di.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class RessortRepository {

    private final RessortCache cache;

    private final RessortCloud cloud;

    public RessortRepository(RessortCache cache, RessortCloud cloud) {
        this.cache = cache;
        this.cloud = cloud;
    }

    public io.reactivex.Completable clearCache() {
        return cache.clear();
    }

    /**
     * CLOUD_ONLY goes straight to the server; every other strategy checks the cache first.
     */
    public Observable<Ressort> get(final DataSourceStrategy dataSourceStrategy, final String resortId, final String listKey) {
        if (dataSourceStrategy.equals(DataSourceStrategy.CLOUD_ONLY)) {
            return getFromServer(resortId, listKey);
        }
        return getFromCacheFirst(resortId, listKey);
    }

    private Observable<Ressort> getFromCacheFirst(String resortId, String listKey) {
        return cache.getResortForId(resortId).switchIfEmpty(getFromServer(resortId, listKey));
    }

    private Observable<Ressort> getFromServer(String resortId, String listKey) {
        // The lookup reads the id index, so a resortId missing from the fresh list still emits if
        // an earlier saved list held it, and completes empty otherwise.
        return list(DataSourceStrategy.CLOUD_ONLY, listKey).flatMap(resortList -> doGetResortFromCache(resortId, resortList));
    }

    private ObservableSource<Ressort> doGetResortFromCache(String resortId, List<Ressort> resorts) throws Exception {
        return cache.getResortForId(resortId);
    }

    /**
     * Lets function objects of other packages (DispatchMapper) read a ressort back from the cache
     * after a list was loaded.
     */
    public static ObservableSource<Ressort> getResortFromCache(RessortRepository repository, String resortId, List<Ressort> resorts) {
        return repository.cache.getResortForId(resortId);
    }

    public Observable<List<Ressort>> list(DataSourceStrategy dataSourceStrategy, String listKey) {
        if (dataSourceStrategy.equals(DataSourceStrategy.CLOUD_ONLY)) {
            return getListFromServer(listKey);
        }
        return getListFromCacheFirst(listKey);
    }

    private Observable<List<Ressort>> getListFromCacheFirst(String listKey) {
        return cache.getResortList(listKey).switchIfEmpty(getListFromServer(listKey));
    }

    private Observable<List<Ressort>> getListFromServer(String listKey) {
        return cloud.get(listKey).flatMap(ressorts -> cache.save(listKey, ressorts));
    }

    public Observable<Article> getArticleFromCache(String articleUrl){
        // The number AppUtils.parseLastNumber takes from the URL is tried as an article id; the
        // URL scan runs only when nothing is cached under that id.
        int articleId = AppUtils.parseLastNumber(articleUrl);
        return cache.getArticleForId(articleId).switchIfEmpty(cache.getArticleForUrl(articleUrl));
    }

    public Observable<Article> getArticleFromServer(final String url, Config config) {
        // Order matters: the freemium default is set before saveArticle, so the cached article
        // already carries it.
        return cloud.getArticleForUrl(url).map(article -> handleArticleForFreemium(article, config)).flatMap(cache::saveArticle);
    }

    private Article handleArticleForFreemium(Article article, Config config) {

        // Upon freemium instances, we set this default here when ‘paid’ was absent:
        if (UrlUtils.paywallMode == UrlUtils.PaywallMode.FREEMIUM) {
            // Only under FREEMIUM and only when paid is null; the default comes from the first
            // paywall entry, so config.paywall must hold at least one.
            if (article.paid == null) {
                article.paid = config.paywall.get(0).freemiumPaidDefault;
            }
        }
        return article;
    }

}
