/*
 * A single LiveData observer whose switchingField, fixed at construction, picks which receiver and
 * which update apply to each changed value; target is cast to that receiver's type. Kinds 0 and 2
 * toggle visibility from a Boolean, 1 refreshes one playlist row, 3 starts a login, 4 opens a
 * pushed article, 5 shows storage usage text, and any other kind styles a floating button from a
 * FabState. A target or value of the wrong type for the kind fails with a ClassCastException.
 */
package app.article.pager;

import app.audio.player.PlaylistManager;
import app.audio.settings.AudioSettingsFragment;
import app.logging.Logger;
import app.login.LoginPresenter;
import app.main.viewmodel.QuickMenuViewModel;
import app.player.ui.PlaylistAdapter2;
import app.player.ui.PlaylistFragment;
import app.player.ui.PlaylistPresenter;
import app.ressort.TeaserListPresenter;
import app.support.AppUtils;

import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import de.shz.R;

import ui.ressort.RessortFragment;

public final class SwitchObserver2 implements Observer {
    public final int switchingField;
    public final Object target;

    public SwitchObserver2(Object obj, int i) {
        this.switchingField = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        QuickMenuViewModel.FabState state;
        int i = this.switchingField;
        // 0 is View.VISIBLE; the literal 8 used below is View.GONE.
        int visible = 0;
        Object receiver = this.target;
        switch (i) {
            case 0:
                ArticlePagerPresenter articlePagerPresenter = (ArticlePagerPresenter) receiver;
                boolean booleanValue = ((Boolean) obj).booleanValue();
                articlePagerPresenter.getClass();
                ArticlePagerFragment view = (ArticlePagerFragment) articlePagerPresenter.view;
                // While the value is true, swiping between pages is turned off and the controls
                // are hidden; false restores both.
                view.pager.pagingEnabled = !booleanValue;
                view.controlsLayout.setVisibility(booleanValue ? 8 : visible);
                return;
            case 1:
                PlaylistPresenter playlistPresenter = (PlaylistPresenter) receiver;
                String itemId = (String) obj;
                PlaylistAdapter2 adapter = ((PlaylistFragment) playlistPresenter.view).adapter;
                PlaylistManager playlistManager = PlaylistManager.INSTANCE;
                int index = playlistManager.indexOfDataId(itemId);
                PlaylistItem item = playlistManager.getItemAt(index);
                // A null item is skipped, and so is an index past the end of the adapter's list,
                // so a row known to the manager but not yet in the adapter is left alone rather
                // than throwing.
                if (item != null && index < adapter.items.size()) {
                    adapter.items.set(index, item);
                    adapter.notifyItemChanged(index, item);
                }
                return;
            case 2:
                MainFragment mainFragment = (MainFragment) receiver;
                // The mapping is the reverse of kind 0: true shows the buttons and false hides
                // them.
                mainFragment.floatingActionButtons.setVisibility(!((Boolean) obj).booleanValue() ? 8 : visible);
                return;
            case 3:
                ((LoginPresenter) receiver).login();
                return;
            case 4:
                TeaserListPresenter teaserListPresenter = (TeaserListPresenter) receiver;
                String id = (String) obj;
                teaserListPresenter.getClass();
                try {
                    String emptyText = "";
                    // Integer.valueOf throws NumberFormatException for a non-numeric id such as
                    // "abc"; that and any failure inside showPush are logged and swallowed.
                    teaserListPresenter.showPush(Integer.valueOf(id), ":HOME:", emptyText, 2, null, null, null);
                    return;
                } catch (Exception e) {
                    Logger.logError(e);
                    return;
                }
            case 5:
                AudioSettingsFragment audioSettingsFragment = (AudioSettingsFragment) receiver;
                String usage = (String) obj;
                audioSettingsFragment.storageUsageText
                        .setText(audioSettingsFragment.getString(R.string.audio_settings_storage_usage_text_prefix) + usage);
                return;
            default:
                RessortFragment ressortFragment = (RessortFragment) receiver;
                state = (QuickMenuViewModel.FabState) obj;
                // The button is hidden when the state's text is null or empty, but its text and
                // both colours are still applied.
                ressortFragment.pushFab.setVisibility(AppUtils.isNullOrEmpty(state.getText()) ? 8 : visible);
                ressortFragment.pushFab.setText(state.getText());
                ressortFragment.pushFab.setTextColor(androidx.core.content.ContextCompat
                        .getColorStateList(App.instance.getApplicationContext(),
                                state.getTextColorRessource()));
                ressortFragment.pushFab.setBackgroundTintList(androidx.core.content.ContextCompat
                        .getColorStateList(App.instance.getApplicationContext(), state.getBackgroundColorRessource()));
                return;
        }
    }
}
