package app.combine;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import java.util.List;

import io.reactivex.functions.BiFunction;
import app.ressort.TeaserListPresenter;
import app.support.AppUtils;

/**
 * Zips the config with the loaded ressort list of one page into the page's list content. The
 * page's menu ressort is looked up in the config by ressortId; kind tells the call sites apart.
 */
public final class ResortZipFunction implements BiFunction<Config, List<Ressort>, Object> {
    public final TeaserListPresenter presenter;
    public final String ressortId;
    public final String sectionName;
    public final int kind;

    public ResortZipFunction(TeaserListPresenter presenter, String ressortId, String sectionName, int kind) {
        this.presenter = presenter;
        this.ressortId = ressortId;
        this.sectionName = sectionName;
        this.kind = kind;
    }

    /**
     * No stories and no bottom navigation here; those belong to the front page and the bottom
     * tabs.
     */
    @Override
    public final Object apply(Config config, List<Ressort> ressorts) throws Exception {
        ConfigMenuRessort ressort = AppUtils.findRessortById(ressortId, config.menuRessorts);
        return presenter.buildContent(ressort, config, ressortId, sectionName, ressorts, null, false);
    }
}
