/*
 * Error callback for a frontpage load that still builds the ressort's content and shows it, using
 * the config and the items it was given but no stories. The presenter, menu ressort, config, name
 * and items are captured at construction and read when accept runs. The page id is fixed to
 * "ece_frontpage".
 */
package app.ressort;

import article.ArticleList;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import java.util.List;

public final class FrontpageLoadError
implements io.reactivex.functions.Consumer {
    public final Config config;
    public final ConfigMenuRessort menuRessort;
    public final String pageId;
    public final String ressortName;
    public final List items;
    public final TeaserListPresenter presenter;

    public FrontpageLoadError(TeaserListPresenter teaserListPresenter, ConfigMenuRessort configMenuRessort, Config config, String ressortName, List list) {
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
        TeaserListPresenter teaserListPresenter = this.presenter;
        // Passes null as the stories argument, so the error object handed to accept is never read.
        // The presenter's view must be a RessortFragment for the cast below.
        ArticleList articleList = teaserListPresenter.buildContent(configMenuRessort, config, pageId, ressortName, list, null, teaserListPresenter.isActive);
        ((RessortFragment) teaserListPresenter.view).showItems(articleList);
        teaserListPresenter.scrollToTop();
    }
}
