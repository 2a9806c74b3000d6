package app.mapping;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import app.functional.ThrowingFunction;
import app.player.ui.PlaylistPresenter;
import app.ressort.TeaserListPresenter;
import app.support.AppUtils;

/**
 * Picks the mapping by mode: 1 wraps a playlist response in a state, and any other value builds
 * ticker URL params. source and param must have the types that mode casts to. (Mode 0, mapping
 * login sessions, went: LoginCloud maps its sessions itself.)
 */
public final class ResultMapper implements ThrowingFunction<Object, Object> {

    public final int mode;
    public final Object source;

    public ResultMapper(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object apply(Object param) {
        Object result = null;
        switch (mode) {
            case 1:
                PlaylistPresenter obj = (PlaylistPresenter) source;
                // Throws NullPointerException here if source is null.
                obj.getClass();
                PlaylistPresenter.PlaylistState state = obj.new PlaylistState();
                state.response = (PlaylistResponse) param;
                result = state;
                break;
            // Matches every mode other than 1.
            default:
                TeaserListPresenter teaserListPresenter = (TeaserListPresenter) source;
                Config config = (Config) param;
                result = AppUtils.buildTickerUrlParams(
                        config, teaserListPresenter.appState, null, null, null);
                break;
        }
        return result;
    }

}
