/*
 * One click handler serves several unrelated views, choosing its work from the action code fixed
 * at construction and casting its three untyped fields to what that action needs. Action 0 removes
 * a playlist row's article: it logs an event, marks the article as not in the playlist, broadcasts
 * that change, then removes the item or resyncs playback. Action 1 and every other code pass the
 * fields and the clicked view to static VideoControllerView helpers.
 */
package app.player.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.audio.player.PlaylistManager;
import app.audio.player2.PlaybackController;
import app.base.BaseFragment;
import app.support.AppUtils;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;

import java.util.List;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * For action 0 a PlaylistViewHolder, otherwise a VideoControllerView; a type that does not
     * match the action fails with ClassCastException only when clicked.
     */
    public final Object owner;
    public final Object item;
    public final Object manager;
    public final int action;

    public ActionClickListener(final Object owner, final Object item, final Object manager, final int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
        this.manager = manager;
    }

    @Override
    public void onClick(final View view) {
        // Any code other than 0 or 1 falls to default, so it runs the download-button setup.
        switch (this.action) {
            case 0:
                final PlaylistViewHolder holder = (PlaylistViewHolder) this.owner;
                PlaylistItem playlistItem = (PlaylistItem) this.item;
                PlaylistManager playlistManager = (PlaylistManager) this.manager;
                PlaylistPresenter controller = holder.controller;

                // The bundle is built from alternating key and value strings; the label is the
                // article id as text.
                Bundle bundle = AppUtils.createBundle(new String[]{
                        "event_category", "playlist",
                        "event_action", "delete",
                        "event_label", String.valueOf(playlistItem.articleMetaData.articleId)
                });
                ((BaseFragment) controller.view).logEvent("playlist", bundle);

                PlaybackController playService = controller.playService;
                //mark the article as no longer in the playlist
                playService.viewModel.getPlaylistState(playlistItem.articleMetaData.articleId).setValue(AudioRepository.ItemPlaylistState.NOT_IN_PLAYLIST);
                //notify listeners that the item's playlist state changed
                App.instance.sendLocalBroadcast(new Intent("playlist_item_state_updated"));

                // With no previous item, the item is removed and the finished broadcast carries
                // its threeQdataId. With a previous item, it is removed only when it is not the
                // article now playing.
                if (playlistManager.getPreviousItem() == null) {
                    playlistManager.removeAndRecord(playlistItem.articleMetaData.articleId, false, false);

                    Intent intent = new Intent("player_finished");
                    intent.putExtra("playlistItem", playlistItem.articleMetaData.threeQdataId);
                    App.instance.sendLocalBroadcast(intent);
                } else {
                    PlaylistItem currentPlayingItem = App.instance.getAudioPlayerWidget().getCurrentPlayingItem();
                    if (currentPlayingItem != null &&
                            currentPlayingItem.articleMetaData.articleId == playlistItem.articleMetaData.articleId) {

                        // The playing article is not passed to removeAndRecord here; playback is
                        // resynced instead.
                        playService.syncPlayback();
                    } else {
                        // Same removal with the third flag true, and no finished broadcast.
                        playlistManager.removeAndRecord(playlistItem.articleMetaData.articleId, false, true);
                    }
                }
                break;
            case 1:
                VideoControllerView.invokeEnableTextTracksList((VideoControllerView) this.owner, (String) this.item, (List) this.manager, view);
                break;
            default:
                // Both item and manager are cast to NexxLayout.OnClickListener here.
                VideoControllerView.invokeSetupDownloadButton((VideoControllerView) this.owner, (NexxLayout.OnClickListener) this.item, (NexxLayout.OnClickListener) this.manager, view);
                break;
        }
    }
}
