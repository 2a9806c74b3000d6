/*
 * Turns a Config emitted by an Rx stream into the next value for one of two presenters, picking
 * the branch by id. With id 0 the delegate must be a PlaylistPresenter, and the result is an
 * Observable of playlist results meant for flatMap. Any other id expects an ImageSizePresenter and
 * returns an ImageSizeState built synchronously. Each branch casts both the delegate and the
 * input, so a mismatched id and delegate fails with ClassCastException when apply runs.
 */
package app.player.ui;

import app.imagesize.ImageSizePresenter;
import app.imagesize.ImageSizeState;
import app.mapping.ResultMapper;
import app.support.AppUtils;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;

import java.util.List;

import mvp.Presenter;

public final class ConfigMapper implements io.reactivex.functions.Function<Object, Object> {
    public final int id;
    /**
     * Typed as Presenter, but each branch casts it to the concrete presenter that branch needs.
     */
    public final Presenter mapper$delegate;

    public ConfigMapper(final Presenter mapper$delegate, final int id) {
        this.id = id;
        this.mapper$delegate = mapper$delegate;
    }

    @Override
    public final Object apply(Object invoke) {
        switch (this.id) {
            case 0: {
                // Loads the playlists for the first configured audio project
                final PlaylistPresenter playlistPresenter = (PlaylistPresenter) this.mapper$delegate;
                final Config config = (Config) invoke;
                final List<AudioConfig> audioConfigs = config.audioConfigs;
                io.reactivex.Observable flatMap;
                // Only the first audio config is used. A null or empty list yields an empty
                // Observable instead of a request.
                if (audioConfigs != null && audioConfigs.size() > 0) {
                    final String projectId = config.audioConfigs.get(0).projectId;
                    final String threeQDomainId = config.audioConfigs.get(0).threeQDomainId;
                    final SharedPreferencesModule sharedPreferences = playlistPresenter.sharedPreferences;
                    // The playlist id is computed by AppUtils from the stored temp user id and the
                    // same preferences module.
                    final String playlistId =
                            AppUtils.getOrCreatePlaylistId(
                                    AppUtils.getTempUserId(sharedPreferences), sharedPreferences);
                    // The request goes through the presenter's audio repository, and each result
                    // passes through ResultMapper with id 1.
                    flatMap =
                            playlistPresenter
                                    .audioRepository
                                    .getPlaylists(projectId, playlistId)
                                    .map(new ResultMapper(playlistPresenter, 1));
                } else {
                    // An empty Observable completes without items, so a flatMap over it adds
                    // nothing downstream.
                    flatMap = io.reactivex.Observable.empty();
                }
                return flatMap;
            }
            default: {
                final ImageSizePresenter imageSizePresenter = (ImageSizePresenter) this.mapper$delegate;
                final Config config = (Config) invoke;
                final Integer defaultSize = 0;
                // Passes 0 as the fallback for "imageSize_key".
                final int imageSize =
                        imageSizePresenter.sharedPreferences.getIntSynchronously("imageSize_key", defaultSize);
                // Combines the stored size with the headline and text of the config's "teaserSize"
                // menu setting.
                final ConfigMenuSetting setting = AppUtils.findMenuSetting(config, "teaserSize");
                return new ImageSizeState(imageSize, setting.headline, setting.txt);
            }
        }
    }
}
