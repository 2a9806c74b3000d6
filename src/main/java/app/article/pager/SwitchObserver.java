/*
 * Routes a LiveData emission to one of seven reactions, chosen by the kind given at construction,
 * which also fixes the type the target is cast to. The reactions record the article pager's FAB
 * menu state, enable or disable the audio player's previous button, restyle the main quick-menu
 * FAB, show the ressort pager tooltip, switch the local title, toggle the ressort feature
 * container, and pass playback state to the article web page. The last of these applies to any
 * kind above 5.
 */
package app.article.pager;

import android.os.Handler;

import app.audio.player.AudioPlayerFragment;
import app.main.MainFragmentPresenter;
import app.main.viewmodel.QuickMenuViewModel;
import app.resort.RessortPresenter;
import app.support.ArticleReadStatus;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import de.shz.R;

import ui.ressort.RessortFragment;
import webview.ArticleRenderer;
import webview.ArticleViewModel;
import webview.WebviewFragment;

public final class SwitchObserver implements androidx.lifecycle.Observer {
    public final java.lang.Object target;
    public final int kind;

    public SwitchObserver(java.lang.Object target2, int kind2) {
        this.kind = kind2;
        this.target = target2;
    }

    @Override
    public final void onChanged(java.lang.Object obj) {
        int kind2 = this.kind;
        if (kind2 == 0) {
            ArticlePagerFragment articlePagerFragment = (ArticlePagerFragment) this.target;
            boolean bool = (Boolean) obj;
            int i = ArticlePagerFragment.DEFAULT_VALUE;
            ArticlePagerPresenter articlePagerPresenter = articlePagerFragment.presenter;
            // Stored under the presenter's current index, not under a position carried by the
            // value. ArticlePagerAdapter.setPrimaryItem reads this map to open or close the FAB
            // menu when that page becomes primary.
            articlePagerPresenter.pageVisibility.put(articlePagerPresenter.currentIndex, bool);
        } else if (kind2 == 1) {
            AudioPlayerFragment audioPlayerFragment = (AudioPlayerFragment) this.target;
            if (((PlaylistItem) obj) != null) {
                PlaylistItem previousItem = (PlaylistItem) obj;
                // The click plays the emitted item captured when the value arrived. A null item
                // removes the listener and shows the disabled icon.
                audioPlayerFragment.prevButton.setOnClickListener(v -> audioPlayerFragment.presenter.getPlayer().playItem(previousItem));
                audioPlayerFragment.prevButton.setImageDrawable(audioPlayerFragment.getResources().getDrawable(R.drawable.ic_skip_back));
                return;
            }
            audioPlayerFragment.prevButton.setOnClickListener(null);
            audioPlayerFragment.prevButton.setImageDrawable(audioPlayerFragment.getResources().getDrawable(R.drawable.ic_skip_back_disabled));
        } else if (kind2 == 2) {
            MainFragment mainFragment = (MainFragment) this.target;
            QuickMenuViewModel.FabState fabState = (QuickMenuViewModel.FabState) obj;
            mainFragment.quickMenuFab.setText(fabState.getText());
            mainFragment.quickMenuFab.setTextColor(androidx.core.content.ContextCompat.getColorStateList(mainFragment.getContext(), fabState.getTextColorRessource()));
            mainFragment.quickMenuFab.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(mainFragment.getContext(), fabState.getBackgroundColorRessource()));
        } else if (kind2 == 3) {
            MainFragmentPresenter mainFragmentPresenter = (MainFragmentPresenter) this.target;
            // The tooltip becomes visible 2000 ms later, and only if the preferences call returns
            // true and the fragment's activity is then a MainActivity. A detached fragment returns
            // a null activity, which fails the instanceof check.
            if (mainFragmentPresenter.preferences.useOneHitFeatureSynchronously("RessortPager.Tooltip")) {
                // Shows the ressort pager tooltip of the main activity; tapping its label hides it
                // and stores it as done.
                new Handler().postDelayed(() -> {
                    androidx.fragment.app.FragmentActivity activity = ((MainFragment) mainFragmentPresenter.view).getActivity();
                    if (activity instanceof com.fenrevia.noz_shz.presentation.page.main.MainActivity) {
                        ((com.fenrevia.noz_shz.presentation.page.main.MainActivity) activity).ressortTooltip.setVisibility(0);
                    }
                }, 2000);
            }
        } else if (kind2 == 4) {
            RessortPresenter ressortPresenter = (RessortPresenter) this.target;
            java.lang.String str = (java.lang.String) obj;
            ressortPresenter.getClass();
            // The value has the form id___title. For example, abc___Nord gives the id abc and the
            // tracking title lokalblatt Nord. Without the separator, both are the whole string,
            // and any parts after the second are ignored.
            java.lang.String[] split = str.split("___");
            java.lang.String str2 = str;
            if (split.length >= 2) {
                str2 = split[0];
                str = "lokalblatt " + split[1];
            }
            ((app.base.BaseFragment) ressortPresenter.view).trackEvent("startseite_auswahl_lokaltitel", "startseite", "auswahl_lokaltitel", "klick", "startseite");
            ((app.base.BaseFragment) ressortPresenter.view).logEvent("publication_selection", app.support.AppUtils.createBundle("location_selection_section", "Home", "publication_title", str, "event_category", "publication_selection", "event_action", "Home", "event_label", str));
            ressortPresenter.readStatus.getClass();
            java.util.List ressortNames = ArticleReadStatus.getQuickMenuRessortIds();
            // Every quick-menu entry equal to the chosen id becomes lokales, so duplicates are all
            // replaced.
            for (int i2 = 0; i2 < ressortNames.size(); i2++) {
                if (((java.lang.String) ressortNames.get(i2)).contentEquals(str2)) {
                    ressortNames.set(i2, "lokales");
                }
            }
            // The title and the edited id list are saved before loadConfig(true) reloads the
            // ressort config.
            ArticleReadStatus.saveLocalTitle(str2, str);
            ArticleReadStatus.saveQuickMenuRessortIds(ressortNames);
            ressortPresenter.loadConfig(true);
        } else if (kind2 == 5) {
            RessortFragment ressortFragment = (RessortFragment) this.target;
            java.lang.Boolean bool2 = (java.lang.Boolean) obj;
            int i3 = RessortFragment.NO_VALUE;
            ressortFragment.getClass();
            // The flag is kept on the fragment as well as applied to the container's visibility.
            ressortFragment.featureOpen = bool2;
            ressortFragment.featureContainer.setVisibility(bool2.booleanValue() ? 0 : 8);
        } else {
            ArticleViewModel articleViewModel = (ArticleViewModel) this.target;
            java.lang.Boolean bool3 = (java.lang.Boolean) obj;
            ArticleRenderer renderer = articleViewModel.renderer;
            boolean playing = bool3;
            // The renderer is cast to WebviewFragment. If it has no JS bridge yet, the playing
            // state is dropped rather than queued.
            WebviewFragment.JsBridge playerBridge = ((WebviewFragment) renderer).jsBridge;
            if (playerBridge != null) {
                WebviewFragment.JsBridge.setPlaying(playerBridge, playing);
            }
        }
    }
}
