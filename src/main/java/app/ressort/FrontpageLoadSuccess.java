/*
 * Success callback for a frontpage load that merges the loaded stories into the ressort content
 * and shows it. It captures the presenter, menu ressort, config, name and items at construction,
 * fixes the page id to "ece_frontpage", and reads all of them when accept runs.
 */
package app.ressort;

import article.ArticleList;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import java.util.List;

public final class FrontpageLoadSuccess
implements io.reactivex.functions.Consumer {
    public final Config config;
    public final ConfigMenuRessort menuRessort;
    public final String pageId;
    public final String ressortName;
    public final List items;
    public final TeaserListPresenter presenter;

    public FrontpageLoadSuccess(TeaserListPresenter teaserListPresenter, ConfigMenuRessort configMenuRessort, Config config, String ressortName, List list) {
        this.presenter = teaserListPresenter;
        this.menuRessort = configMenuRessort;
        this.config = config;
        this.pageId = "ece_frontpage";
        this.ressortName = ressortName;
        this.items = list;
    }

    @Override
    public final void accept(Object object) throws Exception {
        ConfigMenuRessort configMenuRessort = this.menuRessort;
        Config config = this.config;
        String pageId = this.pageId;
        String ressortName = this.ressortName;
        List list = this.items;
        // The emitted value must be an ApiRootStories, because it is cast without a check and
        // passed to buildContent along with the presenter's isActive flag.
        ApiRootStories apiRootStories = (ApiRootStories) object;
        TeaserListPresenter teaserListPresenter = this.presenter;
        ArticleList articleList = teaserListPresenter.buildContent(configMenuRessort, config, pageId, ressortName, list, apiRootStories, teaserListPresenter.isActive);
        ((RessortFragment) teaserListPresenter.view).showItems(articleList);
        // Scrolling to the top comes after showItems, so it applies to the list that was just
        // installed.
        teaserListPresenter.scrollToTop();
    }
}
