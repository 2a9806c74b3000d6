/*
 * Supplies a replacement playlist stream when the remote playlist request fails, choosing by error
 * kind. HTTP 400 or 404 switches to an observable created from AudioRepositoryCallbackDelegate,
 * and any other HTTP status rethrows the error. A non-HTTP error is logged and answered with the
 * playlists loaded from the repository's PlaylistCache under the stored id. A static helper also
 * builds a response from the local PlaylistManager.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.SinglePlaylist;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;

import app.audio.player.PlaylistManager;
import app.logging.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;

import retrofit2.HttpException;

class AudioRepositoryFallback implements Function<Throwable, ObservableSource<? extends PlaylistResponse>> {
    final AudioRepository repository;
    final String playlistId;

    public static void emitEmptyPlaylists(ObservableEmitter<PlaylistResponse> observableEmitter) {
        try {
            emitEmptyPlaylistsNow(observableEmitter);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Uses the playlists of the manager's post model, or two empty single playlists when those are
     * null, then emits one response and completes.
     */
    private static void emitEmptyPlaylistsNow(ObservableEmitter<PlaylistResponse> observableEmitter) throws Exception {
        PlaylistManager db = PlaylistManager.INSTANCE;
        PlaylistPostModel musicPlaylistPostModel = db.toPostModel();
        Playlists playlists = musicPlaylistPostModel.playlists;
        if (playlists == null) {
            playlists = new Playlists(SinglePlaylist.getEmptySinglePlaylist(), SinglePlaylist.getEmptySinglePlaylist());
        }
        PlaylistResponse playlistResponse = new PlaylistResponse(playlists);
        observableEmitter.onNext(playlistResponse);
        observableEmitter.onComplete();
    }

    @Override
    public ObservableSource<? extends PlaylistResponse> apply(Throwable throwable) throws Exception {
        if (throwable instanceof HttpException) {

            HttpException response = (HttpException) throwable;
            try {
                // Reading the error body can throw IOException; it is swallowed, so the HTTP error
                // is rethrown below.
                String error = response.response().errorBody().string();
                int code = response.code();

                if (response.code() == 400 || response.code() == 404) {
                    return Observable.create(new AudioRepositoryCallbackDelegate());
                } else {
                    throw response;
                }
            } catch (IOException ignore) {
            }
            throw response;
        } else {
            Logger.logThrowable(throwable);
            return Observable.create(emitter -> {
                // playlistId holds the userId passed by AudioRepository.getPlaylists, the same key
                // used when posted playlists are saved. The cache is read at subscription, not
                // when this fallback is chosen.
                emitter.onNext(new PlaylistResponse(AudioRepository.getPlaylistCache(repository).load(playlistId)));
                emitter.onComplete();
            });
        }
    }

    public AudioRepositoryFallback(AudioRepository repository, String str) {
        this.repository = repository;
        this.playlistId = str;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
