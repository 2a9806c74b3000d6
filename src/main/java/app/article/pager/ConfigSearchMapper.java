/*
 * Maps a Config to an Observable that zips the presenter's config stream with a search for the
 * stored query under that Config, combining each pair through the presenter's
 * subscriptionListener.
 */
package app.article.pager;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import app.functional.ThrowingFunction;

public final class ConfigSearchMapper implements ThrowingFunction {
    public final String query;
    public final ArticlePagerPresenter presenter;

    public ConfigSearchMapper(ArticlePagerPresenter articlePagerPresenter, String str) {
        this.presenter = articlePagerPresenter;
        this.query = str;
    }

    @Override
    public final Object apply(Object config) {
        ArticlePagerPresenter articlePagerPresenter = presenter;
        String s = query;

        // zip emits only once both sources have emitted, pairing their items in order, so a search
        // that never emits yields nothing.
        return io.reactivex.Observable.zip(articlePagerPresenter.configResortUseCase.getConfig(),
                articlePagerPresenter.searchRepository.searchFor((Config) config, s),
                articlePagerPresenter.subscriptionListener);
    }
}
