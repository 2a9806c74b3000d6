/*
 * Routes a LiveData emission to one of seven reactions, chosen by the kind given at construction;
 * any kind above 5 takes the last. Two branches keep a floating action button above the audio
 * player widget by adding the widget height to its bottom margin when the emitted Boolean is true.
 * Others swap the audio player's next button and the widget's play/pause icon, show the main
 * ressort FAB container, ask the quick menu to reload, and reload the ressort config.
 */
package app.article.pager;

import app.audio.player.AudioPlayerFragment;
import app.audio.player.SeekClickListener;
import app.main.viewmodel.MainViewModel;
import app.resort.RessortPresenter;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import de.shz.R;

import ui.ressort.RessortFragment;

public final class UiChangeObserver implements androidx.lifecycle.Observer {
    public final java.lang.Object target;
    public final int kind;

    public UiChangeObserver(java.lang.Object target2, int kind2) {
        this.kind = kind2;
        this.target = target2;
    }

    @Override
    public final void onChanged(java.lang.Object obj) {
        java.lang.Object obj2;
        int kind2 = this.kind;
        if (kind2 == 0) {
            ArticlePagerFragment articlePagerFragment = (ArticlePagerFragment) this.target;
            ((java.lang.Boolean) obj).booleanValue();
            int i = ArticlePagerFragment.DEFAULT_VALUE;
            // Whatever the emitted Boolean, fires pcsReloadQuickmenuAction on the activity-scoped
            // MainViewModel, the instance shared by the activity's fragments. A detached fragment
            // has a null activity and does nothing.
            androidx.fragment.app.FragmentActivity activity = articlePagerFragment.getActivity();
            if (activity != null) {
                new androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel.class).propertyChangeSupport.firePropertyChange("pcsReloadQuickmenuAction", (java.lang.Object) null, (java.lang.Object) null);
                return;
            }
            return;
        } else if (kind2 == 1) {
            ArticleActions actions = (ArticleActions) this.target;
            java.lang.Boolean bool = (java.lang.Boolean) obj;
            // The ArticleActions target is cast to ArticlePagerFragment to reach its FAB feature.
            ArticleFabFeature fabFeature = ((ArticlePagerFragment) actions).fabFeature;
            boolean playerVisible = bool;
            int margin = (int) fabFeature.getResources().getDimension(R.dimen.fab_button_margin);
            android.view.View fabView = fabFeature.getBaseFab();
            if (fabView != null) {
                android.view.ViewGroup.LayoutParams layoutParams = fabView.getLayoutParams();
                if (layoutParams != null) {
                    android.view.ViewGroup.MarginLayoutParams params = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) layoutParams;
                    // The margin plus the widget height while the player shows, otherwise just the
                    // margin. Nothing changes if the FAB view or its layout params are missing,
                    // and the params must be ConstraintLayout params or the cast fails.
                    params.bottomMargin = playerVisible
                            ? margin + (int) fabFeature.getResources().getDimension(R.dimen.audio_player_widget_default_height)
                            : margin;
                    fabView.setLayoutParams(params);
                }
            }
            return;
        } else if (kind2 == 2) {
            AudioPlayerFragment audioPlayerFragment = (AudioPlayerFragment) this.target;
            if (((PlaylistItem) obj) != null) {
                // Mirrors the previous button in SwitchObserver, but the click goes to a
                // SeekClickListener with argument 1 instead of the emitted item.
                audioPlayerFragment.nextButton.setOnClickListener(new SeekClickListener(audioPlayerFragment, 1));
                audioPlayerFragment.nextButton.setImageDrawable(audioPlayerFragment.getResources().getDrawable(R.drawable.ic_skip_next));
                return;
            }
            audioPlayerFragment.nextButton.setOnClickListener(null);
            audioPlayerFragment.nextButton.setImageDrawable(audioPlayerFragment.getResources().getDrawable(R.drawable.ic_skip_next_disabled));
        } else if (kind2 == 3) {
            ((AudioPlayerWidget) this.target).playPauseButton.setImageResource(((java.lang.Boolean) obj).booleanValue() ? R.drawable.ic_pause_big : R.drawable.ic_audio_player_play);
        } else if (kind2 == 4) {
            MainFragment mainFragment = (MainFragment) this.target;
            java.lang.Boolean bool = (java.lang.Boolean) obj;
            int i2 = MainFragment.ZERO;
            mainFragment.getClass();
            // The flag is kept on the fragment as well as applied to the container's visibility.
            mainFragment.fabMenuReady = bool;
            mainFragment.ressortFabContainer.setVisibility(bool.booleanValue() ? 0 : 8);
        } else if (kind2 == 5) {
            RessortPresenter ressortPresenter = (RessortPresenter) this.target;
            java.util.List list = (java.util.List) obj;
            // The emitted list is not read; any emission reloads the config with false, whereas
            // the local title switch passes true.
            ressortPresenter.loadConfig(false);
        } else {
            RessortFragment ressortFragment = (RessortFragment) this.target;
            java.lang.Boolean bool2 = (java.lang.Boolean) obj;
            int i3 = RessortFragment.NO_VALUE;
            int dimension = (int) ressortFragment.getResources().getDimension(R.dimen.fab_button_margin);
            android.view.ViewGroup.MarginLayoutParams marginLayoutParams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) ressortFragment.baseFab.getLayoutParams();
            if (bool2.booleanValue()) {
                obj2 = java.lang.Integer.valueOf((int) ressortFragment.getResources().getDimension(R.dimen.audio_player_widget_default_height));
            } else {
                obj2 = 0;
            }
            // Works like kind 1 but for the ressort screen's FAB. For example, a 16 px margin plus
            // a 64 px widget gives 80 px, or 16 px without the player.
            marginLayoutParams.bottomMargin = dimension + ((Integer) obj2).intValue();
            ressortFragment.baseFab.setLayoutParams(marginLayoutParams);
        }
    }
}
