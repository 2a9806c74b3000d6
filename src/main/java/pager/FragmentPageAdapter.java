package pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.player.ui.PlaylistFragment;
import app.player.ui.PlaylistFragment2;

/**
 * Pages of the audio player's pager: page 0 is the playlist (PlaylistFragment), the next one the
 * recently heard items (PlaylistFragment2). SingleItemAdapter shows the first page only.
 */
public abstract class FragmentPageAdapter extends FragmentStateAdapter {

    public FragmentPageAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return position == 0 ? new PlaylistFragment() : new PlaylistFragment2();
    }
}
