package app.ressort;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

/**
 * Receives "remove_ad_and_reload_ressort" (sent when an ad slot of a list failed to load on a
 * tablet). For the list of the named ressort the cached ad views are dropped and the list is built
 * once more without ads.
 */
public final class DispatchRequestCall extends BroadcastReceiver {
    public final TeaserListPresenter presenter;

    public DispatchRequestCall(TeaserListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String ressortId = intent.getStringExtra("ressortId");
        if (ressortId == null || !ressortId.equals(presenter.sectionId)) {
            return;
        }
        App.instance.getApplicationComponent().getDataModule().getAdsCache().removeRessortEntries(ressortId);
        // buildTeasers sets it back to true, so only this one build leaves the ads out.
        presenter.adsEnabled = false;
        presenter.load(DataSourceStrategy.DEFAULT);
    }
}
