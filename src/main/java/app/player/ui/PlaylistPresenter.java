/*
 * Holds the playlist screen's collaborators as plain fields and has no logic of its own.
 * PlaylistFragment fills the dependencies in onCreateView, sets view, receiver and disposables in
 * onStart, and clears receiver and disposables in onStop. ConfigMapper, PlaylistObserver and
 * PlaylistUpdateReceiver read these fields directly.
 */
package app.player.ui;

import androidx.lifecycle.LifecycleOwner;

import app.audio.player.PlaylistManager;
import app.audio.player2.PlaybackController;
import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import io.reactivex.disposables.CompositeDisposable;

import mvp.Presenter;

public final class PlaylistPresenter implements Presenter<PlaylistView> {

    /**
     * Non-null only between onStart and onStop.
     */
    public PlaylistUpdateReceiver receiver;
    public PlaylistView view;

    public final class PlaylistState {

        public PlaylistResponse response;

    }

    public PlaylistManager repository;
    public PlaybackController playService;
    public AudioRepository audioRepository;
    public ConfigResortUseCase configResortUseCase;
    public ThreadingModule threadingModule;
    public LifecycleOwner lifecycleOwner;
    public MainViewModel viewModel;
    public SharedPreferencesModule sharedPreferences;
    /**
     * New on each onStart and null after onStop.
     */
    public CompositeDisposable disposables;

}
