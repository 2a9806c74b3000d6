/*
 * Hides or shows a parent fragment's feature container as the list scrolls. RessortFragment adds
 * this listener when its parent is a ui.ressort.RessortFragment.
 */
package app.ressort;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ui.ressort.RessortFragment;

public final class FragmentScrollListener
extends RecyclerView.OnScrollListener {
    public final Fragment fragment;

    public FragmentScrollListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int n) {
        super.onScrollStateChanged(recyclerView, n);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int n, int n2) {
        super.onScrolled(recyclerView, n, n2);
        RessortFragment hostFragment = (RessortFragment) this.fragment;
        // Acts only while the parent allows the sticky FAB and its feature is open. Scrolling down
        // (dy > 0) sets View.INVISIBLE (4), and any other dy sets View.VISIBLE (0).
        if (hostFragment.allowedToShowFabSticky && hostFragment.featureOpen) {
            hostFragment.featureContainer.setVisibility(n2 > 0 ? 4 : 0);
        }
    }
}
