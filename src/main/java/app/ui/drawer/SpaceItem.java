/*
 * Drawer entry that carries no data. It inflates the space layout into a SpaceViewHolder and
 * reports view type 16.
 */
package app.ui.drawer;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import de.shz.R;

public final class SpaceItem extends ArticleAdapter.AdapterItem {

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new SpaceViewHolder(adapter.inflater.inflate(R.layout.list_item_drawer_space, parent, false));
    }

    @Override
    public final int getViewType() {
        return 16;
    }
}
