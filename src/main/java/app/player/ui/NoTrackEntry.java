package app.player.ui;

import player.PlaylistEntry;

/**
 * The placeholder row of an empty playlist or recently-heard list (view type 0 of the playlist
 * adapters).
 */
public final class NoTrackEntry implements PlaylistEntry {
}
