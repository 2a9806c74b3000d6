/*
 * Dispatches one RxJava mapping step to one of several data-source objects. The selector given at
 * construction decides which class the stored target is cast to and which of its conversion
 * methods receives the input.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.google.gson.JsonElement;
import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import io.reactivex.functions.Function;

// Shared mapping function; the selector picks which target and conversion is applied.
public final class CloudResultMapper implements Function<Object, Object> {
    public final int selector;
    public final Object target;

    public CloudResultMapper(Object target, int switchValue) {
        this.selector = switchValue;
        this.target = target;
    }

    @Override
    public final Object apply(Object param) throws Exception {
        // The target and the input must both match the types of the chosen branch, or the cast
        // throws ClassCastException. Any selector other than 0, 1 or 2 takes the StoryCloud
        // branch.
        switch (selector) {
            case 0:
                return ((ConfigCloud) this.target).transformConfig((ApiRootConfig) param);
            case 1:
                return ((RessortCloud) this.target).transformRessortList((ApiRootRessort) param);
            case 2:
                return ((RessortCache) this.target).saveArticle((Article) param);
            default:
                return ((StoryCloud) this.target).toStories((JsonElement) param);
        }
    }
}
