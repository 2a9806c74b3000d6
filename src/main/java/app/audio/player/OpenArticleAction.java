/*
 * Opens the article behind a playlist item. It builds an argument bundle around the item's ampLink
 * and hands it to the activity's shared MainViewModel. In MainActivity's PlayerPropertyListener
 * branch, a bundle with open_in_article_container set to true is not opened as an
 * ArticlePagerFragment.
 */
package app.audio.player;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.logging.Logger;

import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class OpenArticleAction implements Function0<Unit> {
    public final AudioPlayerFragment fragment;
    public final PlaylistItem item;

    public OpenArticleAction(AudioPlayerFragment audioPlayerFragment, PlaylistItem playlistItem) {
        this.fragment = audioPlayerFragment;
        this.item = playlistItem;
    }

    @Override // functions.Function0
    public final Unit invoke() {
        PlaylistItem playlistItem = this.item;
        int i = AudioPlayerFragment.DEFAULT_STATE;
        Fragment fragment = this.fragment;
        // Any failure, such as a fragment with no activity, is logged and swallowed, and Unit is
        // still returned.
        try {
            Bundle bundle = new Bundle();
            // The title is left empty; only the URL identifies the article.
            bundle.putString("arg_title", "");
            bundle.putString("arg_url", playlistItem.articleMetaData.ampLink);
            bundle.putBoolean("open_in_article_container", true);
            bundle.putBoolean("arg_audio_widget_possible", true);
            FragmentActivity activity = fragment.getActivity();
            new ViewModelProvider(activity).get(MainViewModel.class).openUrlFragment(bundle);
        } catch (Exception e) {
            Logger.logError(e);
        }
        return Unit.INSTANCE;
    }
}
