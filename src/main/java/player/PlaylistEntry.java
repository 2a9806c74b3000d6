package player;

/**
 * An entry of an audio playlist as the playlist adapters hold it; PlaylistItem is the entry kind
 * for an article's audio.
 */
public interface PlaylistEntry {
}
