/*
 * Predicate over playlist items whose answer comes entirely from
 * AudioRepository.callCheckThreeQIdAvailable, so it can be handed to any filter step.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.function.Predicate;

public final class AudioPlaylistItemFilter implements Predicate<PlaylistItem> {

    @Override
    public boolean test(PlaylistItem playListItem) {
        return AudioRepository.callCheckThreeQIdAvailable(playListItem);
    }
}
