/*
 * Lets one class stand in for several callback interfaces. The int type, fixed at construction,
 * picks which static helper runs on the stored target. The same type value means different things
 * in accept and apply, and onCastStateChanged ignores it entirely.
 */
package ui.spinner;

import com.google.android.gms.cast.framework.CastStateListener;
import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCache;
import com.fenrevia.noz_shz.widget.NOZWidgetService;

import app.functional.ThrowingConsumer;
import app.functional.ThrowingFunction;

import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.SeekPreviewView;
import tv.calbeto.android.play.control.tv.VisualSeekingView;

public final class DelegatingCallback implements ThrowingConsumer, CastStateListener, ThrowingFunction {
	public final int type;
	public final Object target;

	/**
	 * type must match the target's class for the method that will be called, otherwise the cast
	 * inside that method throws ClassCastException.
	 */
	public DelegatingCallback(Object obj, int i) {
		this.type = i;
		this.target = obj;
	}

	@Override
	public void accept(Object obj) {
		int i = this.type;
		Object obj2 = this.target;
		// Type 0 sends a Throwable to the widget factory's error handler. Any other value treats
		// the target as a palette and the argument as a SeekPreviewView.
		switch (i) {
			case 0:
				NOZWidgetService.ArticleListFactory.logError((NOZWidgetService.ArticleListFactory) obj2, (Throwable) obj);
				return;
			default:
				VisualSeekingView.applyFontColorToNext((NexxLayout.Palette) obj2, (SeekPreviewView) obj);
				return;
		}
	}

	@Override
	public Object apply(Object obj) {
		int i = this.type;
		Object obj2 = this.target;
		// Type 0 transforms a config response, type 1 a ressort list, and any other value saves
		// stories into the StoryCache target and returns its result.
		switch (i) {
			case 0:
				return ConfigCloud.transformConfigLive((ConfigCloud) obj2, (ApiRootConfig) obj);
			case 1:
				return RessortCloud.transformRessortListTicker((RessortCloud) obj2, (ApiRootRessort) obj);
			default:
				return ((StoryCache) obj2).save((ApiRootStories) obj);
		}
	}

	@Override
	public void onCastStateChanged(int i) {
		// Always forwards to the CastListener target, whatever type was given.
		CastListener.onCastStateChanged((CastListener) this.target, i);
	}
}
