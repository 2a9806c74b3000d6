/*
 * Comparator that orders PlaylistItems by the time each was added, as recorded in the manager's
 * download preferences under the item's threeQdataId. The constructor fixes ascending to true, so
 * sorting with it puts the oldest additions first.
 */
package app.audio.player;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.Comparator;

public final class ThreeQDataComparator implements Comparator {
    public final PlaylistManager owner;
    public final boolean ascending;

    public ThreeQDataComparator(PlaylistManager playlistManager) {
        this.owner = playlistManager;
        this.ascending = true;
    }

    @Override
    public final int compare(Object first, Object second) {
        PlaylistItem playlistItem = (PlaylistItem) first;
        PlaylistItem playlistItem2 = (PlaylistItem) second;
        PlaylistManager playlistManager = this.owner;
        playlistManager.getClass();
        Long addedTimestamp = playlistManager.getDownloadPrefs()
                .getAddedTimestamp(playlistItem.articleMetaData.threeQdataId);
        Long addedTimestamp2 = playlistManager.getDownloadPrefs()
                .getAddedTimestamp(playlistItem2.articleMetaData.threeQdataId);
        // Compares boxed Longs; each item needs a stored timestamp for this call to succeed.
        return this.ascending ? addedTimestamp.compareTo(addedTimestamp2)
                : addedTimestamp2.compareTo(addedTimestamp);
    }
}
