/*
 * Groups three callbacks for one TeaserListPresenter. As a Consumer it turns a search-result and
 * config pair into a teaser list with headlines and shows it. As a BiFunction it builds the ticker
 * list from a config and a list of items. As an Action it stops the swipe refresh spinner. Both
 * list paths pass their ArticleList to restoreScroll before showing or returning it, because
 * showItems scrolls using the list's scrollPosition and scrollOffset.
 */
package app.ressort;

import android.util.Pair;

import article.ArticleList;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.Layout;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.model.search.Search;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import items.ArticleArgs;
import items.HeaderItem;
import items.NoResultItem;
import items.TitleItem;

import java.util.ArrayList;
import java.util.List;

import app.support.AppUtils;
import app.support.PlayerCallbacks;
import app.teaser.BigTeaserMapper;

public final class RessortDataLoader
implements io.reactivex.functions.BiFunction,
io.reactivex.functions.Consumer,
io.reactivex.functions.Action {
    public final TeaserListPresenter presenter;

    public RessortDataLoader(TeaserListPresenter teaserListPresenter) {
        this.presenter = teaserListPresenter;
    }

    @Override
    public final void accept(Object object) throws Exception {
        Pair pair = (Pair) object;
        TeaserListPresenter teaserListPresenter = this.presenter;
        List<Ressort> ressorts = ((Search) pair.first).ressorts;
        Config config = (Config) pair.second;
        ArrayList list = new ArrayList<>();
        int defaultHeadlineVersion = 1;
        io.reactivex.functions.Function defaultMapper = new PlayerCallbacks(1);
        int imageSize = teaserListPresenter.sharedPreferences.getIntSynchronously("imageSize_key", 0);
        String size;
        io.reactivex.functions.Function mapper;
        // The stored image size picks the mapper and the size label. A value of 1 gives
        // BigTeaserMapper and "big". A value of 2 gives ResultMapper(0), which builds
        // ArticleTimeItem, and "small". A value of 0 or anything else gives the default mapper and
        // "small".
        if (imageSize == 1) {
            mapper = new BigTeaserMapper();
            size = "big";
        } else {
            mapper = imageSize == 2 ? new ResultMapper(0) : defaultMapper;
            size = "small";
        }
        List<Layout> layout = config.layout;
        // Only the first layout's headline version counts, and a null or empty layout list falls back to 1.
        // Versions below 2 use HeaderItem, otherwise TitleItem.
        int headlineVersion = layout != null && !layout.isEmpty() ? layout.get(0).ressortHeadlineVersion : defaultHeadlineVersion;
        for (Ressort ressort : ressorts) {
            String title = ressort.title;
            // A ressort with a null or empty title adds no headline, but its articles are still
            // listed.
            if (title != null && !title.isEmpty()) {
                list.add(headlineVersion < 2 ? new HeaderItem(ressort.title, size) : new TitleItem(ressort.title, size));
            }
            for (Article article : ressort.articles) {
                int articleId = article.articleId;
                // Each article's audio state is loaded from its playlist state before the article
                // is mapped to an item.
                teaserListPresenter.loadAudioState(article, teaserListPresenter.itemClickHandler.getPlaylistState(articleId));
                // Each item is tagged with the source "suche" and the ressort id, and it carries
                // the article's read state and the config's reading-time settings.
                ArticleAdapter.AdapterItem item = (ArticleAdapter.AdapterItem) mapper.apply(new ArticleArgs(article,
                        "suche", ressort.id, teaserListPresenter.isArticleRead(article), null, config.readingTimeCharPerMinute,
                        config.showReadingTime, Boolean.TRUE, null));
                // Overwrites the title field with the size label, which RessortFragment's span
                // lookup reads to choose between one and two grid columns.
                item.title = size;
                list.add(item);
            }
        }
        // A search that yields no headlines and no articles shows a single NoResultItem instead of
        // an empty list.
        if (list.isEmpty()) {
            list.add(new NoResultItem());
        }
        FavouriteRequestCall view = teaserListPresenter.view;
        ArticleList articleList = new ArticleList(list);
        teaserListPresenter.restoreScroll(articleList);
        ((RessortFragment) view).showItems(articleList);
        teaserListPresenter.scrollToTop();
    }

    @Override
    public final Object apply(Object object, Object object2) throws Exception {
        Config config = (Config) object;
        List list = (List) object2;
        TeaserListPresenter teaserListPresenter = this.presenter;
        List<ConfigMenuRessort> menuRessorts = config.menuRessorts;
        // Looks up the menu ressort by the presenter's section id and passes it to buildTeasers
        // together with the "ticker" type and the ":TICKER:" marker.
        ConfigMenuRessort configMenuRessort = AppUtils.findRessortById(teaserListPresenter.sectionId, menuRessorts);
        ArrayList<ArticleAdapter.AdapterItem<?>> tickerItems = new ArrayList<>();
        teaserListPresenter.buildTeasers(tickerItems, "ticker", ":TICKER:", list, null, config, configMenuRessort);
        ArticleList articleList = new ArticleList(tickerItems);
        teaserListPresenter.restoreScroll(articleList);
        return articleList;
    }

    /**
     * Clears the pull-to-refresh spinner. The presenter's view must be a RessortFragment whose
     * swipeRefreshLayout is already set.
     */
    @Override
    public final void run() {
        ((RessortFragment) this.presenter.view).swipeRefreshLayout.setRefreshing(false);
    }
}
