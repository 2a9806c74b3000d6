package app.main;

import android.os.Bundle;

import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import app.logging.Logger;
import article.pager.ArticlePagerFragment;
import app.di.UrlUtils;

/**
 * Opens url with openArticle when UrlUtils recognises it as an article, otherwise in a new
 * ArticlePagerFragment with an empty title.
 */
public final class OpenLinkAction implements gh.a_2 {
    public final MainFragment fragment;
    public final String url;

    public OpenLinkAction(MainFragment mainFragment, String str) {
        this.fragment = mainFragment;
        this.url = str;
    }

    @Override
    public final Object invoke() {
        String str = this.url;
        int i = MainFragment.ZERO;
        MainFragment mainFragment = this.fragment;
        mainFragment.getClass();
        try {
            if (UrlUtils.isArticleUrl(str)) {
                mainFragment.openArticle(str, null, false, true);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("arg_title", "");
                bundle.putString("arg_url", str);
                ArticlePagerFragment articlePagerFragment = new ArticlePagerFragment();
                articlePagerFragment.setArguments(bundle);
                mainFragment.navigateInMainActivity(articlePagerFragment, ArticlePagerFragment.class.getSimpleName());
            }
            return tg.u_2.a;
        } catch (Exception e) {
            Logger.logError(e);
            SnowPlow.shouldSkipEvents = false;
            return tg.u_2.a;
        }
    }
}
