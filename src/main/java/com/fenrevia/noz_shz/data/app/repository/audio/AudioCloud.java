/*
 * Builds endpoint URLs for the audio metadata and playlist services and hands them to
 * AudioService, which makes the requests and returns the Observables. Metadata comes from a fixed
 * host with the data id appended. Playlist and configuration URLs start from the system property
 * and fall back to a built-in host.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.service.AudioService;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;

import io.reactivex.Observable;

public class AudioCloud {
    /** Setting for the 3Q playlist services' host. */
    public static final String SERVICES_URL_PROPERTY = "audio.services.url";

    private final JsonModule jsonModule;
    private final AudioService service;

    public Observable<ArticleAudioMetadata> getAudioMetadata(String threeQDataId) {
        String url = String.format("https://playout.3qsdn.com/config/%s", threeQDataId);
        return service.getMetadata(url);
    }

    public Observable<PlaylistResponse> getPlaylist(String domainId, String userId) {
        // The base is joined directly to "api/v2/...", so a value set in the system property must
        // end with a slash.
        String url = String.format("%sapi/v2/services/playlists/%s/%s", System.getProperty(SERVICES_URL_PROPERTY, "https://sdn.3qsdn.com/"), domainId, userId);
        return service.getPlaylists(url);
    }

    public Observable<PlaylistConfiguration> getPlaylistConfiguration(String domainId) {
        // The configuration name is fixed, so only the domain id varies.
        String url = String.format("%sapi/v2/services/configurations/%s/%s", System.getProperty(SERVICES_URL_PROPERTY, "https://sdn.3qsdn.com/"), domainId, "shzaudioconfig");
        return service.getConfiguration(url);
    }

    public Observable<PlaylistPostModel> postPlaylist(String domainId, String userId, PlaylistPostModel model) {
        // Uses the same URL as getPlaylist; AudioService.postPlaylist decides the kind of request.
        String url = String.format("%sapi/v2/services/playlists/%s/%s", System.getProperty(SERVICES_URL_PROPERTY, "https://sdn.3qsdn.com/"), domainId, userId);
        return service.postPlaylist(url, model);
    }

    public AudioCloud(JsonModule jsonModule, AudioService service) {
        this.jsonModule = jsonModule;
        this.service = service;
    }
}
