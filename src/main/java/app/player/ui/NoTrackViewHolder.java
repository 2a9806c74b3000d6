/*
 * Holder for PlaylistAdapter's view type 0 row; it keeps no view references and binds nothing.
 */
package app.player.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class NoTrackViewHolder extends RecyclerView.ViewHolder {
    public NoTrackViewHolder(final View view) {
        super(view);
    }
}
