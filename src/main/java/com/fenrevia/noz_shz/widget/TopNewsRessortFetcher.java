/*
 * First step of the widget's flatMap: it maps the fetched config to the observable of the top news
 * ressort list.
 */
package com.fenrevia.noz_shz.widget;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.functional.ThrowingFunction;
import app.navigation.MenuBottomHelper;

/**
 * Loads the ressort list of the top news menu entry from the cloud for the widget.
 */
public final class TopNewsRessortFetcher implements ThrowingFunction {
    public final NOZWidgetService.ArticleListFactory factory;

    public TopNewsRessortFetcher(NOZWidgetService.ArticleListFactory factory) {
        this.factory = factory;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        Config config = (Config) value;
        ConfigResortUseCase useCase = factory.configResortUseCase;
        // The cloud-only strategy is used for every widget load.
        DataSourceStrategy strategy = DataSourceStrategy.CLOUD_ONLY;
        MenuBottom bottom = MenuBottomHelper.find(config.menuBottom, MenuBottomHelper.Type.TOP_NEWS);
        ConfigMenuRessort ressort = bottom != null ? ConfigMenuRessort.getTopNewsConfigRessort(bottom) : null;
        // Without a top news entry or ressort the URL is empty, and getRessortList is still called
        // with it.
        String url = ressort != null ? ressort.url : "";
        // Returns the observable itself; flatMap subscribes to it and hands its value to
        // ArticleListCombiner.
        return useCase.getRessortList(strategy, url, "?r=android-widget");
    }
}
