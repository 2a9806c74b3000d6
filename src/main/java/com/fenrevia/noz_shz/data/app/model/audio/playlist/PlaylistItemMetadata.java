package com.fenrevia.noz_shz.data.app.model.audio.playlist;

/**
 * The 3Q metadata block of a playlist item; kept as sent, the app reads none of it.
 */
public class PlaylistItemMetadata {
}
