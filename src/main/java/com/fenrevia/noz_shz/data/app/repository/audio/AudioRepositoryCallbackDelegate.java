/*
 * Observable source for PlaylistResponse that passes its emitter to
 * AudioRepositoryFallback.emitEmptyPlaylists on each subscription, which then decides what is
 * emitted and when the stream ends.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class AudioRepositoryCallbackDelegate implements ObservableOnSubscribe<PlaylistResponse> {

    @Override
    public final void subscribe(ObservableEmitter<PlaylistResponse> emitter) {
        AudioRepositoryFallback.emitEmptyPlaylists(emitter);
    }
}
