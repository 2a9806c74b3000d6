/*
 * Acts as the result selector of the widget's flatMap: given the config and the ressort list
 * loaded for it, it builds one flat list of ResortArticle items.
 */
package com.fenrevia.noz_shz.widget;

import ui.spinner.ResortArticle;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.functional.ThrowingBiFunction;
import app.navigation.MenuBottomHelper;

/**
 * Pairs every article of the fetched ressorts with the top news URL.
 */
public final class ArticleListCombiner implements ThrowingBiFunction {
    public final NOZWidgetService.ArticleListFactory factory;

    public ArticleListCombiner(NOZWidgetService.ArticleListFactory factory) {
        this.factory = factory;
    }

    @Override
    public final Object apply(Object configValue, Object ressortsValue)
            throws Exception {
        Config config = (Config) configValue;
        List<Ressort> ressorts = (List<Ressort>) ressortsValue;
        // The top news URL is resolved from the config's bottom menu. If there is no top news
        // entry or no ressort, every item gets an empty URL.
        MenuBottom bottom = MenuBottomHelper.find(config.menuBottom, MenuBottomHelper.Type.TOP_NEWS);
        ConfigMenuRessort ressort = bottom != null ? ConfigMenuRessort.getTopNewsConfigRessort(bottom) : null;
        String topNewsUrl = ressort != null ? ressort.url : "";
        ArrayList<ResortArticle> items = new ArrayList<>();
        Iterator<Ressort> iterator = ressorts.iterator();
        // Order is kept: ressorts in list order, each one's articles in turn. Ressorts with 3 and
        // 2 articles give 5 items, the first three from the first ressort.
        while (iterator.hasNext()) {
            Ressort r = iterator.next();
            for (Article article : r.articles) {
                items.size();
                ResortArticle resortArticle = new ResortArticle(topNewsUrl, article);
                items.add(resortArticle);
            }
        }

        return items;
    }
}
