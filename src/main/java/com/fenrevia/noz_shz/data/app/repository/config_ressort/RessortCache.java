/*
 * In-memory index of ressort lists and their articles, filled by save and read back through
 * observables that emit on a hit and complete, or complete empty on a miss. Lists are kept by list
 * key, ressorts by id and articles by int article id, so one save makes a ressort and its articles
 * reachable by id. clear empties the ressort and article maps and leaves the list map as it is.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import io.reactivex.Observable;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.collection.SparseArrayCompat;

public class RessortCache {

    // CACHE
    private ConcurrentHashMap<String, List<Ressort>> ressortListMap = new ConcurrentHashMap<>();

    /**
     * Ressorts by id across all saved lists; a later list holding the same id replaces the entry,
     * and entries from earlier lists stay until clear.
     */
    private Map<String, Ressort> ressortMap = new HashMap<>();

    /**
     * Articles keyed by articleId, filled by save and saveArticle; a repeated id overwrites the
     * earlier article.
     */
    private SparseArrayCompat<Article> articleMap = new SparseArrayCompat<>();

    public Observable<List<Ressort>> getResortList(final String listKey) {
        return Observable.create(singleEmitter -> {
            if (ressortListMap.containsKey(listKey)) {
                List<Ressort> resorts = ressortListMap.get(listKey);
                singleEmitter.onNext(resorts);
            }
            singleEmitter.onComplete();
        });
    }

    public Observable<Ressort> getResortForId(final String id) {
        return Observable.create(singleEmitter -> {
            if (ressortMap.containsKey(id)) {
                Ressort resort = ressortMap.get(id);
                singleEmitter.onNext(resort);
            }
            singleEmitter.onComplete();
        });
    }

    public Observable<List<Article>> getArticlesForResort(final String resortId) {
        return Observable.create(singleEmitter -> {
            if (ressortMap.containsKey(resortId)) {
                Ressort resort = ressortMap.get(resortId);
                // The null check keeps a key mapped to null from reaching onNext, which RxJava
                // rejects.
                if (resort != null) {
                    List<Article> articleList = resort.articles;
                    singleEmitter.onNext(articleList);
                }
            }
            singleEmitter.onComplete();
        });
    }

    public Observable<Article> getArticleForId(final Integer articleId) {
        return Observable.create(singleEmitter -> {
            // A missing id yields the null default and the stream completes empty; a null
            // articleId fails when unboxed to the int key.
            Article article = (Article) articleMap.get(articleId, null);
            if (article != null) {
                singleEmitter.onNext(article);
            }
            singleEmitter.onComplete();
        });
    }

    public Observable<Article> getArticleForUrl(final String url) {
        return Observable.create(singleEmitter -> {
            // Linear scan over every cached article, comparing url case-insensitively with ampLink
            // and shareLink; each match is emitted, so one url can yield several articles or none.
            for (int i = 0; i < articleMap.size() ; i++) {
                int key = articleMap.keyAt(i);
                Article article = (Article) articleMap.get(key, null);
                if (url.equalsIgnoreCase(article.ampLink) ||
                        url.equalsIgnoreCase(article.shareLink)) {
                    singleEmitter.onNext(article);
                }
            }
            singleEmitter.onComplete();
        });
    }

    public Observable<List<Ressort>> save(final String listKey, final List<Ressort> ressorts) {
        return Observable.create(singleEmitter -> {
            ressortListMap.remove(listKey);
            ressortListMap.put(listKey, ressorts);
            // Each ressort is indexed by id and each of its articles by articleId; a ressort with
            // a null articles list throws here, after the list map was already updated.
            for (Ressort resort : ressorts) {
                ressortMap.remove(resort.id);
                ressortMap.put(resort.id, resort);
                final List<Article> articles = resort.articles;
                for (Article article : articles) {
                    articleMap.put(article.articleId, article);
                }
            }
            // The list passed in is emitted as is, so callers can flatMap through save and keep it
            // flowing.
            singleEmitter.onNext(ressorts);
            singleEmitter.onComplete();
        });
    }

    public Observable<Article> saveArticle(final Article article) {
        return Observable.create(singleEmitter -> {
            articleMap.put(article.articleId, article);
            singleEmitter.onNext(article);
            singleEmitter.onComplete();
        });
    }

    public io.reactivex.Completable clear() {
        return io.reactivex.Completable.create(clearSubscriber -> {
            ressortMap.clear();
            // Empty the article map in place: drop all values and reset its size
            SparseArrayCompat<Article> articles = articleMap;
            articles.clear();
            clearSubscriber.onComplete();
        });
    }

}
