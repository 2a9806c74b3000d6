/*
 * Reacts to LiveData values for three screens, chosen by id, with observer$delegate holding the
 * screen or presenter to update. Id 0 takes a track id, looks the track up in PlaylistManager and
 * swaps that single row in the playlist adapter. Id 1 applies a LoginState to the login screen: it
 * toggles the progress layout, then either closes the screen or shows the error. Any other id
 * restyles the ressort screen's quick menu button from a FabState.
 */
package app.player.ui;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Observer;

import app.audio.player.PlaylistManager;
import app.auth.login.LoginState;
import app.login.LoginFragment;
import app.login.LoginPresenter;
import app.login.LoginView;
import app.main.viewmodel.QuickMenuViewModel;
import ui.ressort.RessortFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import androidx.core.content.ContextCompat;

public final class PlaylistObserver implements Observer {
    public final int id;
    public final Object observer$delegate;

    public PlaylistObserver(final Object observer$delegate, final int id) {
        this.id = id;
        this.observer$delegate = observer$delegate;
    }

    @Override
    public final void onChanged(final Object obj) {
        switch (this.id) {
            case 0: {
                // Replace the changed track in the list
                final PlaylistPresenter playlistPresenter = (PlaylistPresenter) this.observer$delegate;
                final String trackId = (String) obj;
                final PlaylistAdapter2 adapter = ((PlaylistFragment) playlistPresenter.view).adapter;
                final PlaylistManager playlistManager = PlaylistManager.INSTANCE;
                final int index = playlistManager.indexOfDataId(trackId);
                final PlaylistItem item = playlistManager.getItemAt(index);
                // The row is replaced only when the lookup found an item and the index lies within
                // the adapter's list; e.g. index 5 with 3 rows is skipped.
                if (item != null && index < adapter.items.size()) {
                    adapter.items.set(index, item);
                    // Passing the item as payload updates just that row instead of the whole list.
                    adapter.notifyItemChanged(index, item);
                }
                return;
            }
            case 1: {
                final LoginPresenter loginPresenter = (LoginPresenter) this.observer$delegate;
                final LoginState loginState = (LoginState) obj;
                final LoginView view = loginPresenter.view;
                // Visibility 0 is VISIBLE and 8 is GONE.
                final boolean loading = loginState.isLoading();
                ((LoginFragment) view).progressLayout.setVisibility(loading ? 0 : 8);
                // Non-null data counts as success: the keyboard is hidden first, then the login
                // screen closes.
                if (loginState.getData() != null) {
                    final Activity activity = ((LoginFragment) loginPresenter.view).getActivity();
                    if (activity != null) {
                        final View currentFocus = activity.getCurrentFocus();
                        // Without a focused view there is no window token to hide the keyboard
                        // from, so that step is skipped.
                        if (currentFocus != null) {
                            final InputMethodManager inputMethodManager =
                                    (InputMethodManager) activity.getSystemService("input_method");
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                        }
                    }
                    ((LoginFragment) loginPresenter.view).close();
                } else {
                    final String error = loginState.getError();
                    // With no data and a null error, nothing changes beyond the progress layout.
                    if (error != null) {
                        final Integer code = loginState.getCode();
                        // A positive code shows the error as a dialog; a missing, zero or negative
                        // code shows it inline in errorText.
                        if (code != null && code.intValue() > 0) {
                            ((LoginFragment) loginPresenter.view).showDialog(error);
                        } else {
                            final LoginFragment loginFragment = (LoginFragment) loginPresenter.view;
                            loginFragment.errorText.setText(error);
                            loginFragment.errorText.setVisibility(0);
                        }
                    }
                }
                return;
            }
            default: {
                final RessortFragment ressortFragment = (RessortFragment) this.observer$delegate;
                final QuickMenuViewModel.FabState fabState = (QuickMenuViewModel.FabState) obj;
                // Both colors are resource ids resolved against the application context as
                // ColorStateLists.
                ressortFragment.quickMenuFab.setText(fabState.getText());
                ressortFragment.quickMenuFab.setTextColor(
                        ContextCompat.getColorStateList(
                                App.instance.getApplicationContext(),
                                fabState.getTextColorRessource()));
                ressortFragment.quickMenuFab.setBackgroundTintList(
                        ContextCompat.getColorStateList(
                                App.instance.getApplicationContext(),
                                fabState.getBackgroundColorRessource()));
                return;
            }
        }
    }
}
