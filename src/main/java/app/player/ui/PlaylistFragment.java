/*
 * Shows the playlist of recently heard tracks. onCreateView builds a PlaylistPresenter from the
 * application component's modules and PlaylistManager, then wires the RecyclerView to a
 * PlaylistAdapter2 with that presenter as its controller. onStart makes the fragment the
 * presenter's view, registers a local receiver for "playlist_updated", observes three
 * MainViewModel values, and loads the config and then the playlists. Each loaded result makes the
 * receiver refresh the rows from PlaylistManager. onStop undoes all of this, so onCreateView must
 * run first and onStart and onStop must stay paired.
 */
package app.player.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.pager.ActionObserver;
import app.article.pager.SwitchObserver2;
import app.audio.player.PlaylistManager;
import app.audio.player2.PlaybackController;
import app.base.BaseFragment;
import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import de.shz.R;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import app.logging.Logger;

import java.util.ArrayList;

public class PlaylistFragment extends BaseFragment implements PlaylistView {

    /**
     * Created anew in each onCreateView; onStart and onStop use the latest one.
     */
    public PlaylistPresenter presenter;

    public static final int DEFAULT_STATE;

    public RecyclerView tracksList;
    public PlaylistAdapter2 adapter;

    static {
        DEFAULT_STATE = 0;
    }

    public PlaylistFragment() {
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentActivity activity = getActivity();

        // Activity-scoped, so this is the same MainViewModel instance other code gets from
        // ViewModelProvider on this activity.
        final MainViewModel viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        // The view's lifecycle owner, later used both to add observers and to remove them.
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        PlaybackController playService =
                App.instance.getApplicationComponent().getDataModule().getNexxPlayService(getActivity());
        ConfigResortUseCase configResortUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        AudioRepository audioRepository =
                App.instance.getApplicationComponent().getDataModule().getAudioRepository();
        SharedPreferencesModule sharedPreferencesModule =
                App.instance.getApplicationComponent().getSharedPreferencesModule();
        ThreadingModule threadingModule =
                App.instance.getApplicationComponent().getThreadingModule();
        PlaylistPresenter playlistPresenter = new PlaylistPresenter();
        // Stays null until onStart registers a receiver.
        playlistPresenter.receiver = null;
        playlistPresenter.viewModel = viewModel;
        playlistPresenter.lifecycleOwner = lifecycleOwner;
        playlistPresenter.playService = playService;
        playlistPresenter.audioRepository = audioRepository;
        playlistPresenter.configResortUseCase = configResortUseCase;
        playlistPresenter.threadingModule = threadingModule;
        playlistPresenter.sharedPreferences = sharedPreferencesModule;
        // PlaylistUpdateReceiver reads the current items from this singleton.
        playlistPresenter.repository = PlaylistManager.INSTANCE;
        this.presenter = playlistPresenter;
        final View view = inflater.inflate(R.layout.fragment_playlist_tracks, container, false);
        tracksList = (RecyclerView) view.findViewById(R.id.recyclerView);
        tracksList.setOnTouchListener((v, motionEvent) -> {
            // As TouchListener kind 0 for the recently heard list: the parent may not intercept
            // while the list is touched.
            int action = motionEvent.getAction();
            // Action 0 is ACTION_DOWN; 1 and 3 are ACTION_UP and ACTION_CANCEL, which give
            // interception back to the parent.
            if (action == 0) {
                tracksList.requestDisallowInterceptTouchEvent(true);
            } else if (action == 1 || action == 3) {
                tracksList.requestDisallowInterceptTouchEvent(false);
            }
            // Returning false leaves the event to the RecyclerView's own scrolling.
            return false;
        });
        PlaylistAdapter2 tracksAdapter = new PlaylistAdapter2();
        tracksAdapter.inflater = null;
        // Starts empty; the first refresh replaces this list.
        tracksAdapter.items = new ArrayList<>();
        tracksAdapter.controller = this.presenter;
        adapter = tracksAdapter;
        tracksList.setLayoutManager(new LinearLayoutManager(getContext()));
        tracksList.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Redraws whatever rows the adapter already holds before fresh data arrives.
        adapter.notifyDataSetChanged();
        PlaylistPresenter presenter = this.presenter;
        presenter.view = this;
        // A new container is needed for each start, since onStop disposes and drops the previous
        // one.
        presenter.disposables = new CompositeDisposable();
        // Refresh the list whenever the playlist changes while the screen is started
        PlaylistUpdateReceiver receiver = presenter.receiver = new PlaylistUpdateReceiver(this);
        // Registered only while started; onStop unregisters it.
        App.instance.registerLocalReceiver(receiver, new IntentFilter("playlist_updated"));
        MainViewModel viewModel = presenter.viewModel;
        ActionObserver actionObserver = new ActionObserver(presenter, 2);
        LifecycleOwner lifecycleOwner = presenter.lifecycleOwner;
        viewModel.getErrorMessage().observe(lifecycleOwner, actionObserver);
        viewModel.getShareText().observe(lifecycleOwner, new SwitchObserver2(presenter, 1));
        // PlaylistObserver with id 0 treats each page URL value as a track id and replaces that
        // one row.
        viewModel.getPageUrl().observe(lifecycleOwner, new PlaylistObserver(presenter, 0));
        CompositeDisposable disposables = presenter.disposables;
        // ConfigMapper with id 0 turns each config into the playlist request for its first audio
        // config, or into nothing when there is none.
        Observable playlists = presenter.configResortUseCase.getConfig().flatMap((io.reactivex.functions.Function) new ConfigMapper(presenter, 0));
        ThreadingModule threadingModule = presenter.threadingModule;
        // Loading runs on the IO scheduler and results arrive on the main scheduler, where the
        // adapter is updated.
        disposables.add(
                playlists
                        .subscribeOn(threadingModule.getIoScheduler())
                        .observeOn(threadingModule.getMainScheduler())
                        .subscribe(state -> {
                            // The playlist is loaded: the list shows PlaylistManager's items, as
                            // after a "playlist_updated" broadcast.
                            if (presenter.receiver != null) {
                                // The receiver ignores its context and intent, so passing null
                                // reuses its refresh. The null check skips the refresh once onStop
                                // has cleared the receiver.
                                presenter.receiver.onReceive(getContext(), null);
                            }
                        }, t -> Logger.logError((Throwable) t)));
    }

    @Override
    public final void onStop() {
        super.onStop();
        PlaylistPresenter presenter = this.presenter;
        PlaylistUpdateReceiver receiver = presenter.receiver;
        if (receiver != null) {
            // Unregistered before being cleared, so no further broadcast reaches a stopped screen.
            App.instance.unregisterLocalReceiver(receiver);
            presenter.receiver = null;
        }
        // Disposing cancels an unfinished load, so its callback does not run after stop.
        presenter.disposables.dispose();
        presenter.disposables = null;
        MainViewModel viewModel = presenter.viewModel;
        LifecycleOwner lifecycleOwner = presenter.lifecycleOwner;
        // Removes the observers added in onStart, so repeated starts do not pile up duplicates.
        viewModel.getErrorMessage().removeObservers(lifecycleOwner);
        viewModel.getShareText().removeObservers(lifecycleOwner);
        viewModel.getPageUrl().removeObservers(lifecycleOwner);
    }
}
