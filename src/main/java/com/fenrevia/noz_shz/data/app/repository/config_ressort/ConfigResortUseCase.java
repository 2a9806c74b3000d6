package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import java.util.List;

import app.support.AppUtils;
import app.support.ArticleReadStatus;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * The one entry point of the screens to the config, the ressort lists, the articles and the
 * stories. The config comes from ConfigRepository (cache first, CLOUD_ONLY for a refresh); the
 * ressort lists and articles are loaded with the config's baseUrl and apiPostfix around the
 * relative urls of the menu entries.
 */
public class ConfigResortUseCase {

    private final ConfigRepository configRepository;

    private final RessortRepository ressortRepository;

    private final StoryRepository storyRepository;

    public ConfigResortUseCase(ConfigRepository configRepository, RessortRepository ressortRepository, StoryRepository storyRepository) {
        this.configRepository = configRepository;
        this.ressortRepository = ressortRepository;
        this.storyRepository = storyRepository;
    }

    /**
     * The app-wide instance held by the DataModule of the application component.
     */
    public static ConfigResortUseCase create(App app) {
        return app.getApplicationComponent().getDataModule().getConfigResortUseCase();
    }

    /**
     * Hands a value on to a Kotlin callback (used by SwitchingConsumer).
     */
    public static void invokeCallback(Function1 callback, Object value) {
        callback.invoke(value);
    }

    /**
     * The mapping steps of Function1Adapter: both apply the wrapped function to the value.
     */
    public static Object applyConfigMapper(Function1 function, Object value) {
        return function.invoke(value);
    }

    public static Object applyResultMapper(Function1 function, Object value) {
        return function.invoke(value);
    }

    /**
     * The config from the cache, or from the server when none is cached yet.
     */
    public Observable<Config> getConfig() {
        return configRepository.fetchConfig(DataSourceStrategy.DEFAULT);
    }

    /**
     * Always asks the server and overwrites the cached config.
     */
    public Observable<Config> fetchConfig() {
        return configRepository.fetchConfig(DataSourceStrategy.CLOUD_ONLY);
    }

    /**
     * The ressort list behind url (a menu entry's url, relative to the config's baseUrl, or a full
     * address). queryParams is appended unchanged, e.g. "?localbox=123" or "".
     */
    public Observable<List<Ressort>> getRessortList(final DataSourceStrategy dataSourceStrategy, final String url, final String queryParams) {
        return getConfig().flatMap(config -> ressortRepository.list(dataSourceStrategy, buildApiUrl(config, url) + (queryParams != null ? queryParams : "")));
    }

    /**
     * Like getRessortList(strategy, url, queryParams), with url and query taken from the config by
     * the given functions (e.g. the ticker address and its ressort list parameters).
     */
    public Observable<List<Ressort>> getRessortList(final DataSourceStrategy dataSourceStrategy, final Function<? super Config, ?> urlOf, final Function<? super Config, ?> queryOf) {
        return getConfig().flatMap(config -> getRessortList(dataSourceStrategy, (String) urlOf.apply(config), (String) queryOf.apply(config)));
    }

    /**
     * Like getRessortList(strategy, url, queryParams), with the query built from the config, the
     * reading state and the given Froomle parameter.
     */
    public Observable<List<Ressort>> getRessortList(final String froomleParam, final DataSourceStrategy dataSourceStrategy, final String url) {
        return getConfig().flatMap(config -> ressortRepository.list(dataSourceStrategy,
                buildApiUrl(config, url) + AppUtils.buildQueryParams(config, ArticleReadStatus.INSTANCE, froomleParam)));
    }

    /**
     * An article by its link: first from the cached ressort lists (by the id at the end of the
     * link, or by its amp/share link), else from the server.
     */
    public Observable<Article> getArticle(final String articleUrl) {
        return ressortRepository.getArticleFromCache(articleUrl)
                .switchIfEmpty(getConfig().flatMap(config -> ressortRepository.getArticleFromServer(buildApiUrl(config, articleUrl), config)));
    }

    public Observable<ApiRootStories> getStories(String storyUrl, DataSourceStrategy dataSourceStrategy) {
        return storyRepository.getStories(storyUrl, dataSourceStrategy);
    }

    /**
     * A relative url gets the config's baseUrl in front; both kinds get the apiPostfix (the JSON
     * form of the page) unless they already end with it or carry a query.
     */
    static String buildApiUrl(Config config, String url) {
        if (url == null) {
            url = "";
        }
        String result = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String baseUrl = config.baseUrl != null ? config.baseUrl : "";
            if (baseUrl.endsWith("/") && url.startsWith("/")) {
                result = baseUrl + url.substring(1);
            } else {
                result = baseUrl + url;
            }
        }
        String postfix = config.apiPostfix;
        if (postfix != null && !postfix.isEmpty() && !result.endsWith(postfix) && !result.contains("?")) {
            result = result + postfix;
        }
        return result;
    }
}
