/*
 * Shows a track's options menu when run. It builds an AlertDialog that lists the option labels,
 * and hands a PlaylistMenuListener the same fragment, options and track values the task was
 * created with. The chosen option is therefore handled with the data captured at creation. The
 * dialog is built on the fragment's context, so the fragment must still be attached when the task
 * runs.
 */
package app.player.ui;

import android.app.AlertDialog;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

public final class ShowTrackMenuTask implements Runnable {

    public final PlaylistFragment2 fragment;
    public final String[] options;
    public final String itemTitle;
    public final PlaylistItem item;
    public final String trackId;
    public final String trackUrl;
    public final String shareUrl;

    public ShowTrackMenuTask(
            final PlaylistFragment2 fragment,
            final String[] options,
            final String itemTitle,
            final PlaylistItem item,
            final String trackId,
            final String trackUrl,
            final String shareUrl) {
        this.fragment = fragment;
        this.options = options;
        this.itemTitle = itemTitle;
        this.item = item;
        this.trackId = trackId;
        this.trackUrl = trackUrl;
        this.shareUrl = shareUrl;
    }

    @Override
    public final void run() {
        final String[] options = this.options;
        final String itemTitle = this.itemTitle;
        final PlaylistItem item = this.item;
        final String trackId = this.trackId;
        final String trackUrl = this.trackUrl;
        final String shareUrl = this.shareUrl;
        final int defaultState = PlaylistFragment2.INITIAL_TYPE;
        final PlaylistFragment2 fragment = this.fragment;
        final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        // The listener receives the same array the dialog lists, so the tapped position and the
        // labels stay in step.
        builder.setItems(options,
                new PlaylistMenuListener(
                        fragment, options, itemTitle, item, trackId, trackUrl, shareUrl));
        builder.show();
    }

}
