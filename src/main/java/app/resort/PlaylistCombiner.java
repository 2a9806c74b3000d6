/*
 * Serves the presenter in two roles. As the zip function, it pairs a playlist response with its
 * configuration into one PlaylistResult. As the terminate action of the config load, it hides the
 * progress layout (visibility 8 is View.GONE).
 */
package app.resort;

import app.functional.ThrowingBiFunction;

import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;

public final class PlaylistCombiner implements io.reactivex.functions.Action, ThrowingBiFunction {

    public final RessortPresenter presenter;

    public PlaylistCombiner(RessortPresenter ressortPresenter) {
        this.presenter = ressortPresenter;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        PlaylistResponse playlistResponse = (PlaylistResponse) obj;
        PlaylistConfiguration configuration = (PlaylistConfiguration) obj2;
        // PlaylistResult is an inner class, so each instance is bound to this presenter.
        RessortPresenter.PlaylistResult playlistResult = this.presenter.new PlaylistResult();
        playlistResult.response = playlistResponse;
        playlistResult.configuration = configuration;
        return playlistResult;
    }

    @Override
    public final void run() {
        ((ResortPagerFragment) this.presenter.view).progressLayout.setVisibility(8);
    }
}
