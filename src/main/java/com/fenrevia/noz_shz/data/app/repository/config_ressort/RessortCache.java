package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import hf.n_2;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uf.a0_2;

import v.k_2;

/**
 * In-memory store of ressort lists by list key, ressorts by id and articles by articleId. save()
 * fills all three maps together, but clear() empties them separately.
 */
public class RessortCache {

    // CACHE
    private ConcurrentHashMap<String, List<Ressort>> ressortListMap = new ConcurrentHashMap<>();

    private Map<String, Ressort> ressortMap = new HashMap<>();

    private k_2<Article> articleMap = new k_2<>();

    public n_2<List<Ressort>> getResortList(final String listKey) {
        return n_2.create(singleEmitter -> {
            if (ressortListMap.containsKey(listKey)) {
                List<Ressort> resorts = ressortListMap.get(listKey);
                ((a0_2.a_2) singleEmitter).c(resorts);
            }
            ((a0_2.a_2) singleEmitter).a();
        });
    }

    public n_2<Ressort> getResortForId(final String id) {
        return n_2.create(singleEmitter -> {
            if (ressortMap.containsKey(id)) {
                Ressort resort = ressortMap.get(id);
                ((a0_2.a_2) singleEmitter).c(resort);
            }
            ((a0_2.a_2) singleEmitter).a();
        });
    }

    public n_2<List<Article>> getArticlesForResort(final String resortId) {
        return n_2.create(singleEmitter -> {
            if (ressortMap.containsKey(resortId)) {
                Ressort resort = ressortMap.get(resortId);
                // HashMap allows null values, so containsKey alone does not guarantee a ressort.
                if (resort != null) {
                    List<Article> articleList = resort.articles;
                    ((a0_2.a_2) singleEmitter).c(articleList);
                }
            }
            ((a0_2.a_2) singleEmitter).a();
        });
    }

    public n_2<Article> getArticleForId(final Integer articleId) {
        return n_2.create(singleEmitter -> {
            Article article = (Article) articleMap.e(articleId, null);
            if (article != null) {
                ((a0_2.a_2) singleEmitter).c(article);
            }
            ((a0_2.a_2) singleEmitter).a();
        });
    }

    public n_2<Article> getArticleForUrl(final String url) {
        return n_2.create(singleEmitter -> {
            // Linear scan over every cached article, matching ampLink or shareLink ignoring case.
            // c is called for every match, not only the first, and a null link simply fails to
            // match.
            for (int i = 0; i < articleMap.i() ; i++) {
                int key = articleMap.f(i);
                Article article = (Article) articleMap.e(key, null);
                if (url.equalsIgnoreCase(article.ampLink) ||
                        url.equalsIgnoreCase(article.shareLink)) {
                    ((a0_2.a_2) singleEmitter).c(article);
                }
            }
            ((a0_2.a_2) singleEmitter).a();
        });
    }

    public n_2<List<Ressort>> save(final String listKey, final List<Ressort> ressorts) {
        return n_2.create(singleEmitter -> {
            // Replaces the list for listKey. Ressorts and articles from an older list under the
            // same key stay in ressortMap and articleMap.
            ressortListMap.remove(listKey);
            ressortListMap.put(listKey, ressorts);
            for (Ressort resort : ressorts) {
                ressortMap.remove(resort.id);
                ressortMap.put(resort.id, resort);
                final List<Article> articles = resort.articles;
                // articleId is the key, so a later ressort carrying the same article overwrites
                // the earlier entry.
                for (Article article : articles) {
                    articleMap.g(article.articleId, article);
                }
            }
            ((a0_2.a_2) singleEmitter).c(ressorts);
            ((a0_2.a_2) singleEmitter).a();
        });
    }

    public n_2<Article> saveArticle(final Article article) {
        return n_2.create(singleEmitter -> {
            articleMap.g(article.articleId, article);
            ((a0_2.a_2) singleEmitter).c(article);
            ((a0_2.a_2) singleEmitter).a();
        });
    }

    public hf.b_2 clear() {
        return new qf.a_2(clearSubscriber -> {
            // ressortListMap is left untouched, so getResortList still returns lists saved before
            // clear().
            ressortMap.clear();
            // Empty the article map in place: drop all values and reset its size
            k_2<Article> articles = articleMap;
            int size = articles.e;
            Object[] values = articles.d;
            for (int i = 0; i < size; i++) {
                values[i] = null;
            }
            articles.e = 0;
            articles.a = false;
            ((qf.a_2.a_3) clearSubscriber).a();
        });
    }

}
