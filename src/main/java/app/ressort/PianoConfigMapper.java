/*
 * Maps a loaded Config to the ticker URL parameters for one ressort. It reads the stored
 * "piano_access_token" synchronously, which gives null when none is stored. It takes the widget id
 * of the captured bottom menu's first piano entry. It hands both, with the presenter's app state
 * and the ressort id, to AppUtils.buildTickerUrlParams.
 */
package app.ressort;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.api.model.config.BottomMenuRessortPianoEntry;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;

import java.util.List;

import app.support.AppUtils;

public final class PianoConfigMapper
implements io.reactivex.functions.Function {
    public final MenuBottom menuBottom;
    public final String ressortId;
    public final TeaserListPresenter presenter;

    public PianoConfigMapper(TeaserListPresenter teaserListPresenter, MenuBottom menuBottom, String ressortId) {
        this.presenter = teaserListPresenter;
        this.menuBottom = menuBottom;
        this.ressortId = ressortId;
    }

    @Override
    public final Object apply(Object object) {
        Config config = (Config) object;
        TeaserListPresenter teaserListPresenter = this.presenter;
        String accessToken = App.instance.applicationComponent.getSharedPreferencesModule()
                .getStringSynchronously("piano_access_token", null);
        List<BottomMenuRessortPianoEntry> piano = this.menuBottom.getPiano();
        // A null or empty piano list gives a null widget id rather than an index error.
        String widgetId = piano != null && !piano.isEmpty() ? piano.get(0).getWidgetId() : null;
        return AppUtils.buildTickerUrlParams(config, teaserListPresenter.appState, ressortId, accessToken, widgetId);
    }
}
