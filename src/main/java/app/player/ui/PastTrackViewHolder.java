/*
 * Holds one played-track row. It looks up the options icon, options menu container and title once
 * at construction, so binding never searches the view tree again. PlaylistAdapter fills the title
 * and tags the icon.
 */
package app.player.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.shz.R;

public final class PastTrackViewHolder extends RecyclerView.ViewHolder {
    public final ImageView optionsIcon;
    public final ViewGroup optionsMenu;
    public final TextView titleView;

    public PastTrackViewHolder(final View view) {
        super(view);
        optionsIcon = (ImageView) view.findViewById(R.id.ivOptions);
        optionsMenu = (ViewGroup) view.findViewById(R.id.menuOptions);
        titleView = (TextView) view.findViewById(R.id.title);
    }
}
