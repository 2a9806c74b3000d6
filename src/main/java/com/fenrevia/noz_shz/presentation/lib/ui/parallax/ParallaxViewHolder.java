package com.fenrevia.noz_shz.presentation.lib.ui.parallax;

import app.support.AppUtils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.froomle.ImpressionEvent;

import app.bundle.MultiCallback;
import tracking.ImpressionTracker;

import java.util.HashMap;
import java.util.List;

/**
 * Base holder for items with a parallax image. ParallaxRecyclerView calls bindImageView on every
 * scroll.
 */
public abstract class ParallaxViewHolder extends RecyclerView.ViewHolder implements ParallaxImageView.ParallaxListener {

    /**
     * Static, so it is shared by every holder instance.
     */
    public static final HashMap<String, List<ImpressionEvent>> impressionCache = new HashMap<>();
    public final ConfigResortUseCase configUseCase;
    public final jf.a_2 disposables;

    public ParallaxImageView imageView;

    public ParallaxViewHolder(View v) {
        super(v);
        configUseCase = android.support.v4.media.a_2.f(App.instance);
        disposables = new jf.a_2();
    }

    public abstract void bindImageView();

    public final void trackImpression(String ressortId, String contentName, String contentId, String itemClassName, String itemIndex) {
        // A null or empty argument, or missing consent as reported by AppUtils, skips tracking
        // silently.
        if (itemClassName == null || contentName == null || ressortId == null || contentId == null
                || itemIndex == null || itemClassName.isEmpty() || contentName.isEmpty() || ressortId.isEmpty()
                || contentId.isEmpty() || itemIndex.isEmpty() || !AppUtils.isFroomleConsentGiven()) {
            return;
        }

        // Config is fetched on the IO scheduler and the tracker runs on the main scheduler.
        jf.b_2 disposable = configUseCase.getConfig()
                .subscribeOn(App.instance.getApplicationComponent().getThreadingModule().getIoScheduler())
                .observeOn(App.instance.getApplicationComponent().getThreadingModule().getMainScheduler())
                .subscribe(new ImpressionTracker(this, ressortId, contentName, contentId, itemClassName, itemIndex), new MultiCallback(29));

        // The subscription is kept in disposables rather than dropped.
        disposables.c(disposable);
    }
}
