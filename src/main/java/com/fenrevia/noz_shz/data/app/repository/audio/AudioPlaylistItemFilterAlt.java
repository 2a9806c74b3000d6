/*
 * Predicate over playlist items whose answer comes entirely from
 * AudioRepository.callCheckThreeQIdValid, usable wherever a Predicate<PlaylistItem> filter is
 * expected.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.function.Predicate;

public final class AudioPlaylistItemFilterAlt implements Predicate<PlaylistItem> {

    @Override
    public boolean test(PlaylistItem playListItem) {
        return AudioRepository.callCheckThreeQIdValid(playListItem);
    }
}
