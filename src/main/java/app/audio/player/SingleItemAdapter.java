/*
 * Fragment page adapter that always reports exactly one page.
 */
package app.audio.player;

import androidx.fragment.app.FragmentActivity;

import pager.FragmentPageAdapter;

public final class SingleItemAdapter extends FragmentPageAdapter {
    @Override
    public final int getItemCount() {
        return 1;
    }

    public SingleItemAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }
}
