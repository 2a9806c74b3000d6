/*
 * Reusable RxJava mapping function that dispatches on a selector to one of three calls, passing
 * its stored target and argument along with the mapped value. Selector 0 saves a posted playlist,
 * 1 reads a ressort from the RessortRepository cache, and any other value builds a ressort config
 * through ArticlePagerPresenter.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortRepository;

import java.util.List;

import app.article.pager.ArticlePagerPresenter;

import io.reactivex.functions.Function;

public final class DispatchMapper implements Function {
    public final int selector;
    public final Object target;
    public final Object argument;

    public DispatchMapper(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object obj) {
        int sel = this.selector;
        Object arg = this.argument;
        Object tgt = this.target;
        // The casts are unchecked, so a selector that does not match the target type throws
        // ClassCastException when the first item is mapped.
        switch (sel) {
            case 0:
                return AudioRepository.savePlaylist((AudioRepository) tgt, (String) arg, (PlaylistPostModel) obj);
            case 1:
                return RessortRepository.getResortFromCache((RessortRepository) tgt, (String) arg, (List) obj);
            default:
                return ((ArticlePagerPresenter) tgt).buildRessortConfig((Config) arg, (List) obj);
        }
    }
}
