package com.fenrevia.noz_shz.data.api.service;

import com.google.gson.JsonElement;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The story carousel behind the config's storyUrl, read as raw JSON and turned into
 * ApiRootStories by StoryTransformer.
 */
public interface StoryService {

    @GET
    Observable<JsonElement> getStories(@Url String url);
}
