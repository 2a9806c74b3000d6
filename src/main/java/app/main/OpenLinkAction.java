/*
 * Deferred action that opens one URL from the main fragment with no URL list. Article URLs go
 * through MainFragment.openArticle, and other URLs go to a new ArticlePagerFragment given the URL
 * and an empty title. Failures are logged and swallowed, so invoke always returns Unit.
 */
package app.main;

import android.os.Bundle;

import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import app.logging.Logger;
import article.pager.ArticlePagerFragment;
import app.di.UrlUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenLinkAction implements Function0<Unit> {
    public final MainFragment fragment;
    public final String url;

    public OpenLinkAction(MainFragment mainFragment, String str) {
        this.fragment = mainFragment;
        this.url = str;
    }

    @Override
    public final Unit invoke() {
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
                // The simple class name is passed as the navigation tag to the main activity.
                mainFragment.navigateInMainActivity(articlePagerFragment, ArticlePagerFragment.class.getSimpleName());
            }
            return Unit.INSTANCE;
        } catch (Exception e) {
            Logger.logError(e);
            // The static SnowPlow.shouldSkipEvents flag is cleared only on this failure path; the
            // success path leaves it unchanged.
            SnowPlow.shouldSkipEvents = false;
            return Unit.INSTANCE;
        }
    }
}
