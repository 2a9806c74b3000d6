/*
 * Routes a LiveData emission to one of six UI reactions, picked by the kind fixed at construction.
 * The target must be the type that kind's branch casts to, or onChanged throws a
 * ClassCastException. Kinds 0 to 4 show the article pager tooltip, set the audio player play/pause
 * icon, refresh a playlist row, offset the main screen FAB and open a pushed teaser article. Any
 * other kind toggles the ressort FAB container. Kind 0 ignores the emitted value; the others
 * expect a Boolean, an item id String or a JSON String.
 */
package app.article.pager;

import android.os.Handler;

import app.audio.player.AudioPlayerFragment;
import app.audio.player.PlaylistManager;
import app.player.ui.PlaylistAdapter2;
import app.player.ui.PlaylistFragment;
import app.player.ui.PlaylistPresenter;
import app.ressort.TeaserListPresenter;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import ui.ressort.RessortFragment;

import de.shz.R;

public final class ActionObserver implements androidx.lifecycle.Observer {
    public final java.lang.Object target;
    public final int kind;

    public ActionObserver(java.lang.Object target2, int kind2) {
        this.kind = kind2;
        this.target = target2;
    }

    @Override
    public final void onChanged(java.lang.Object obj) {
        int kind2 = this.kind;
        if (kind2 == 0) {
            ArticlePagerPresenter articlePagerPresenter = (ArticlePagerPresenter) this.target;
            if (articlePagerPresenter.sharedPreferencesModule.useOneHitFeatureSynchronously("ArticlePager.Tooltip")) {
                // Runs only when the preferences call returns true. It is posted 2000 ms later on
                // the Looper of the thread running onChanged, which for LiveData observers is the
                // main thread.
                new Handler().postDelayed(() -> ((com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment) articlePagerPresenter.view).showSwipeTooltip(), 2000);
            }
        } else if (kind2 == 1) {
            ((AudioPlayerFragment) this.target).playPauseButton.setImageResource(((java.lang.Boolean) obj).booleanValue() ? R.drawable.ic_pause_big : R.drawable.ic_audio_player_play);
        } else if (kind2 == 2) {
            PlaylistPresenter playlistPresenter = (PlaylistPresenter) this.target;
            java.lang.String itemId = (java.lang.String) obj;
            PlaylistAdapter2 adapter = ((PlaylistFragment) playlistPresenter.view).adapter;
            adapter.getClass();
            PlaylistManager playlistManager = PlaylistManager.INSTANCE;
            // The id is resolved against the global playlist, not the adapter, and the adapter row
            // is replaced with the manager's current item. The size check stops a playlist longer
            // than the adapter from indexing past the adapter's end.
            int index = playlistManager.indexOfDataId(itemId);
            PlaylistItem item = playlistManager.getItemAt(index);
            if (item != null && index < adapter.items.size()) {
                adapter.items.set(index, item);
                adapter.notifyItemChanged(index, item);
            }
        } else if (kind2 == 3) {
            MainFragment mainFragment = (MainFragment) this.target;
            java.lang.Boolean bool = (java.lang.Boolean) obj;
            int i = MainFragment.ZERO;
            int dimension = (int) mainFragment.getResources().getDimension(R.dimen.bottom_navigation_height_for_fabFeature);
            if (app.support.DeviceUtils.isTablet()) {
                dimension = (int) mainFragment.getResources().getDimension(R.dimen.bottom_navigation_height_for_fabFeature_tablet);
            }
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) mainFragment.baseFab.getLayoutParams();
            // While the player widget shows, the FAB sits above both bars. For example, a 56 px
            // navigation height plus a 64 px widget gives a 120 px bottom margin. Otherwise the
            // margin is only the navigation height, which uses a separate resource on tablets.
            layoutParams.bottomMargin = bool.booleanValue() ? (int) mainFragment.getResources().getDimension(R.dimen.audio_player_widget_default_height) + dimension : dimension;
            mainFragment.baseFab.setLayoutParams(layoutParams);
        } else if (kind2 == 4) {
            TeaserListPresenter teaserListPresenter = (TeaserListPresenter) this.target;
            teaserListPresenter.getClass();
            // The String is parsed as JSON into a ResortArticle, whose article id and ressort name
            // open the push view; the other arguments are fixed.
            ui.spinner.ResortArticle resortArticle = (ui.spinner.ResortArticle) teaserListPresenter.jsonModule.fromJson((java.lang.String) obj, ui.spinner.ResortArticle.class);
            teaserListPresenter.showPush(resortArticle.article.articleId, resortArticle.resortName, "", 1, null, null, null);
        } else {
            ((RessortFragment) this.target).fabContainer.setVisibility(((java.lang.Boolean) obj).booleanValue() ? 0 : 8);
        }
    }
}
