/*
 * Lists PlaylistEntry rows in a RecyclerView with two row kinds. Entries that are PlaylistItem
 * instances get view type 1 and a PastTrackViewHolder showing the title and an options icon. Every
 * other entry gets type 0 and a NoTrackViewHolder with nothing bound. items and itemClickListener
 * are assigned from outside, and items must be set before the list asks for a count.
 */
package app.player.ui;

import player.PlaylistEntry;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import de.shz.R;

import java.util.List;

public final class PlaylistAdapter extends RecyclerView.Adapter {
    public List<PlaylistEntry> items;
    public View.OnClickListener itemClickListener;
    public LayoutInflater inflater;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(final int n) {
        // A null entry fails instanceof and is treated as type 0.
        return (this.items.get(n) instanceof PlaylistItem) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        if (viewHolder instanceof PastTrackViewHolder) {
            final PastTrackViewHolder pastTrackViewHolder = (PastTrackViewHolder) viewHolder;
            // The cast holds because PastTrackViewHolder is only created for type 1, which
            // requires a PlaylistItem.
            final PlaylistItem item = (PlaylistItem) this.items.get(n);
            if (item != null) {
                final String title = item.articleMetaData.title;
                pastTrackViewHolder.titleView.setText((CharSequence) title);
                pastTrackViewHolder.optionsIcon.setOnClickListener(this.itemClickListener);
                // Tagging the icon with its item lets the one shared listener read the tapped item
                // back through getTag().
                pastTrackViewHolder.optionsIcon.setTag(item);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // Created once from the first parent's context and reused for every later row.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(viewGroup.getContext());
        }
        View inflate;
        if (n == 0) {
            inflate = this.inflater.inflate(R.layout.view_playlist_no_track, viewGroup, false);
            return new NoTrackViewHolder(inflate);
        }
        inflate = this.inflater.inflate(R.layout.view_playlist_past_track, viewGroup, false);
        return new PastTrackViewHolder(inflate);
    }
}
