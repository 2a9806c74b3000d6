package com.fenrevia.noz_shz.data.app.repository.audio;

import hf.q_2;

import uf.a0_2;

/**
 * Hands every emitter straight to AudioRepository$1.emitEmptyPlaylists and holds no state.
 */
public final class AudioRepositoryCallbackDelegate implements q_2 {

    @Override
    public final void d(a0_2.a_2 emitter) {
        AudioRepository$1.emitEmptyPlaylists(emitter);
    }
}
