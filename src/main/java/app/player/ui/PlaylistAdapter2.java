/*
 * RecyclerView adapter with two row types: type 1 for PlaylistItem entries, inflated as track
 * rows, and type 0 for any other entry, inflated as a placeholder. Binding a track row sets its
 * title and shows one of three download states from the repository's saved index. It also swaps
 * the row's observer on the presenter's LiveData and installs listeners for play/pause on the
 * button and title, and for removal. The items list and controller must be set before the
 * RecyclerView asks for views, because onCreateViewHolder copies the controller and its
 * lifecycleOwner into each holder.
 */
package app.player.ui;

import player.PlaylistEntry;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.player.PlaylistManager;
import app.support.DeviceUtils;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import de.shz.R;

import java.util.List;

public final class PlaylistAdapter2 extends RecyclerView.Adapter {

    /**
     * Element classes decide the view type, so getItemViewType and onBindViewHolder must agree on
     * them.
     */
    public List<PlaylistEntry> items;
    public PlaylistPresenter controller;
    /**
     * Stays null until the first onCreateViewHolder, then serves every later row.
     */
    public LayoutInflater inflater;

    @Override
    public int getItemViewType(final int position) {
        final PlaylistEntry item = items.get(position);
        // Any entry that is not a PlaylistItem, null included, maps to type 0.
        if (item instanceof PlaylistItem) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only track rows are bound; placeholder rows keep their inflated layout as it is.
        if (holder instanceof PlaylistViewHolder) {
            PlaylistItem item =
                    (PlaylistItem) items.get(position);
            PlaylistViewHolder trackHolder = (PlaylistViewHolder) holder;
            if (item != null) {
                String title = item.articleMetaData.title;
                TextView titleView = trackHolder.titleView;
                titleView.setText(title);
                String threeQdataId = item.articleMetaData.threeQdataId;
                PlaylistPresenter trackController = trackHolder.controller;
                // Any saved index other than 1 or 2 shows the download icon with a listener.
                int downloadState = trackController.repository.getSavedIndex(threeQdataId);
                View progressLayout = trackHolder.downloadProgressLayout;
                ImageView statusIcon = trackHolder.downloadStatusIcon;
                // 2 = downloaded, 1 = download in progress
                if (downloadState == 2) {
                    // A finished download clears the listener, so the check icon does nothing when
                    // tapped.
                    statusIcon.setOnClickListener(null);
                    progressLayout.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_check_bold);
                } else {
                    View.OnClickListener listener;
                    if (downloadState == 1) {
                        // INVISIBLE rather than GONE keeps the icon's space in the layout while
                        // the progress shows.
                        statusIcon.setVisibility(View.INVISIBLE);
                        DeviceUtils.tintProgressBar(trackHolder.progressBar, R.color.download_progress_color);
                        progressLayout.setVisibility(View.VISIBLE);
                        listener = new HotSpotClickListener(0, trackHolder, item);
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.download);
                        listener = new HotSpotClickListener(0, trackHolder, item);
                    }
                    statusIcon.setOnClickListener(listener);
                }
                PlaylistManager pm = PlaylistManager.INSTANCE;
                PlaylistItem currentItem = pm.currentItem;
                // Every bound track row observes this same LiveData from the presenter's view
                // model.
                LiveData<Boolean> isPlaying = trackController.viewModel.getAudioPlayerVisible();
                PlayingStateObserver observer = new PlayingStateObserver(trackHolder, currentItem, item);
                // The observer is active only while the holder's lifecycleOwner is started. It
                // replaces the one of the item the row showed before.
                if (trackHolder.playingStateObserver != null) {
                    isPlaying.removeObserver(trackHolder.playingStateObserver);
                }
                trackHolder.playingStateObserver = observer;
                isPlaying.observe(trackHolder.lifecycleOwner, observer);
                // An inner-class listener tied to this holder, so its clicks use the holder's
                // controller.
                PlaylistViewHolder.PlayPauseClickListener playPauseListener = trackHolder.new PlayPauseClickListener(item);
                trackHolder.playPauseButton.setOnClickListener(playPauseListener);
                titleView.setOnClickListener(playPauseListener);
                // Action 0 makes ActionClickListener run its removal branch with this holder, item
                // and manager.
                ActionClickListener removeListener = new ActionClickListener(trackHolder, item, pm, 0);
                trackHolder.closeButton.setOnClickListener(removeListener);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        // Any non-zero type gets a track row, matching getItemViewType, which returns only 0 or 1.
        if (viewType != 0) {
            final View view = this.inflater.inflate(R.layout.view_playlist_track, parent, false);
            final PlaylistViewHolder holder = new PlaylistViewHolder(view);
            holder.lifecycleOwner = controller.lifecycleOwner;
            holder.controller = controller;
            holder.playPauseButton = view.findViewById(R.id.ivPlayPause);
            holder.closeButton = view.findViewById(R.id.ivClose);
            holder.downloadStatusIcon = view.findViewById(R.id.ivDownloadStatus);
            holder.downloadProgressLayout = view.findViewById(R.id.track_download_progress);
            // The progress bar is looked up inside the progress layout, not across the whole row.
            holder.progressBar = holder.downloadProgressLayout.findViewById(R.id.progressbar);
            holder.titleView = view.findViewById(R.id.textView);
            return holder;
        }

        final View view = this.inflater.inflate(R.layout.view_playlist_no_track, parent, false);
        return new NoTrackViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // items must be non-null before the RecyclerView asks for the count.
        return items.size();
    }
}
