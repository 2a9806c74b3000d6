/*
 * Retrofit calls to the 3Q audio services. Every method takes its whole address through @Url
 * instead of a fixed path. Each returns an RxJava Observable that emits the parsed answer body.
 */
package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The 3Q audio services; AudioCloud builds each address.
 */
public interface AudioService {

    @GET
    Observable<ArticleAudioMetadata> getMetadata(@Url String url);

    @GET
    Observable<PlaylistResponse> getPlaylists(@Url String url);

    @GET
    Observable<PlaylistConfiguration> getConfiguration(@Url String url);

    /**
     * Posts the model as the request body, written by the converter Retrofit was built with; the
     * answer is read back into the same model type.
     */
    @POST
    Observable<PlaylistPostModel> postPlaylist(@Url String url, @Body PlaylistPostModel model);
}
