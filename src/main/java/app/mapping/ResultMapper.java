package app.mapping;

import com.fenrevia.noz_shz.data.api.model.session.ApiRootSessions;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.login.LoginCloud;

import app.functional.ThrowingFunction;
import app.player.ui.PlaylistPresenter;
import app.ressort.TeaserListPresenter;
import app.support.AppUtils;

/**
 * Picks the mapping by mode: 1 wraps a playlist response in a state, 0 maps sessions, and any
 * other value builds ticker URL params. source and param must have the types that mode casts to.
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
                PlaylistPresenter.PlaylistState state = new PlaylistPresenter.PlaylistState();
                state.response = (PlaylistResponse) param;
                result = state;
                break;
            // Listed before case 0 but matches only modes other than 0 and 1; every branch breaks,
            // so the order does not matter.
            default:
                TeaserListPresenter teaserListPresenter = (TeaserListPresenter) source;
                Config config = (Config) param;
                result = AppUtils.buildTickerUrlParams(
                        config, teaserListPresenter.appState, null, null, null);
                break;
            case 0:
                result = LoginCloud.mapSessions((LoginCloud) source, (ApiRootSessions) param);
                break;
        }
        return result;
    }

}
