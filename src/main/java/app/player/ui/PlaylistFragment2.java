/*
 * Fragment listing recently heard tracks, or a placeholder row when there are none. onCreateView
 * builds the presenter, a paywall presenter on the activity-scoped AuthViewModel, and a
 * RecyclerView with an empty adapter. Each onStart attaches both presenters, registers a local
 * receiver for "playlist_updated" if none is held, and refreshes the list. onStop disposes
 * subscriptions and unregisters the receiver, so updates arrive only between start and stop. A
 * click on an options view opens a four-entry track menu posted to the main thread.
 */
package app.player.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.presenter.ArticlePaywallPresenter;
import app.audio.player.PlaylistManager;
import app.base.BaseFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.auth.AuthViewModel;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import de.shz.R;

import java.util.ArrayList;

public class PlaylistFragment2 extends BaseFragment implements PlaylistView2, View.OnClickListener {

    public static final int INITIAL_TYPE = 0;

    public PlaylistPresenter2 presenter;
    public ArticlePaywallPresenter viewModel;

    public RecyclerView recyclerView;
    /**
     * Set in onCreateView; the presenter reads it through a cast, so it must exist before
     * refreshList runs.
     */
    public PlaylistAdapter adapter;

    //--------------------------------------------------------------------------------------------
    //Lifecycle
    //--------------------------------------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView(
            @NonNull
                    LayoutInflater inflater,
            @Nullable
                    ViewGroup container,
            @Nullable
                    Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        presenter = new PlaylistPresenter2();

        //auth state shared with the hosting activity
        AuthViewModel loginVM = new ViewModelProvider(requireActivity()).get(AuthViewModel.class);
        viewModel = new ArticlePaywallPresenter(loginVM);

        View view = inflater.inflate(R.layout.fragment_playlist_tracks, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setOnTouchListener(new TouchListener(this, 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PlaylistAdapter();
        adapter.inflater = null;
        // Empty until the first refreshList in onStart fills it.
        adapter.items = new ArrayList<>();
        // Adapter item clicks reach this fragment's onClick.
        adapter.itemClickListener = this;
        //reading a static field makes sure PlaylistManager is initialised
        String tag = PlaylistManager.INSTANCE.getAppLabel();
        recyclerView.setAdapter(adapter);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        viewModel.attachView(this);
        presenter.view = this;
        // The null check keeps a second registration from happening if onStart runs again without
        // onStop.
        if (presenter.receiver == null) {
            presenter.receiver = new PlaylistUpdateReceiver2(presenter);
            App.instance.registerLocalReceiver(presenter.receiver, new IntentFilter("playlist_updated"));
        }
        // Refreshing on every start picks up changes made while stopped, when no receiver was
        // registered.
        presenter.refreshList();
    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.disposeSubscriptions();
        PlaylistUpdateReceiver2 receiver = presenter.receiver;
        if (receiver != null) {
            App.instance.unregisterLocalReceiver(receiver);
            // Clearing the field lets the next onStart register a new receiver.
            presenter.receiver = null;
        }
    }
    //--------------------------------------------------------------------------------------------
    //Clicks
    //--------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // Only the options view is handled; its tag must hold the PlaylistItem of its row.
        if (v.getId() == R.id.ivOptions) {
            final PlaylistItem item = (PlaylistItem) v.getTag();
            final String[] arr = {
                    getResources().getString(R.string.audio_set_to_playlist),
                    getResources().getString(R.string.share_article),
                    getResources().getString(R.string.audio_open_article),
                    getResources().getString(R.string.audio_remove_article_from_list),
            };

            // The task gets the array plus its four labels in order: set to playlist, share, open,
            // remove. Posting to the main looper queues it to run after the current click handling
            // ends.
            new Handler(Looper.getMainLooper()).post(new ShowTrackMenuTask(this, arr, arr[0], item, arr[1], arr[2], arr[3]));
        }
    }

}
