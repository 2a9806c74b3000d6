/*
 * Base holder for items whose image takes part in parallax scrolling, acting as the image's
 * ParallaxListener while subclasses supply bindImageView. It also tracks impressions: after
 * checking its inputs and consent, it loads the ressort config on the IO scheduler. The result
 * goes to an ImpressionTracker on the main scheduler, and the subscription is kept in the holder's
 * CompositeDisposable.
 */
package com.fenrevia.noz_shz.presentation.lib.ui.parallax;

import app.support.AppUtils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.froomle.ImpressionEvent;

import app.bundle.MultiCallback;
import tracking.ImpressionTracker;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public abstract class ParallaxViewHolder extends RecyclerView.ViewHolder implements ParallaxImageView.ParallaxListener {

    /**
     * Static, so one map is shared by every holder in the process.
     */
    public static final HashMap<String, List<ImpressionEvent>> impressionCache = new HashMap<>();
    public final ConfigResortUseCase configUseCase;
    public final CompositeDisposable disposables;

    public ParallaxImageView imageView;

    public ParallaxViewHolder(View v) {
        super(v);
        configUseCase = ConfigResortUseCase.create(App.instance);
        disposables = new CompositeDisposable();
    }

    /**
     * Called by ParallaxRecyclerView on every scroll, before it looks up the articleImage view.
     */
    public abstract void bindImageView();

    public final void trackImpression(String ressortId, String contentName, String contentId, String itemClassName, String itemIndex) {
        // Any null or empty argument, or missing consent, returns without subscribing.
        if (itemClassName == null || contentName == null || ressortId == null || contentId == null
                || itemIndex == null || itemClassName.isEmpty() || contentName.isEmpty() || ressortId.isEmpty()
                || contentId.isEmpty() || itemIndex.isEmpty() || !AppUtils.isFroomleConsentGiven()) {
            return;
        }

        Disposable disposable = configUseCase.getConfig()
                .subscribeOn(App.instance.getApplicationComponent().getThreadingModule().getIoScheduler())
                .observeOn(App.instance.getApplicationComponent().getThreadingModule().getMainScheduler())
                .subscribe(new ImpressionTracker(this, ressortId, contentName, contentId, itemClassName, itemIndex), new MultiCallback(29));

        // Each subscription is collected so all of a holder's pending tracking calls can be
        // disposed together.
        disposables.add(disposable);
    }
}
