/*
 * Drawer entry for a ConfigMenuMetaLink. It shares the meta row layout with LogoutItem but reports
 * view type 13, and hands the holder its title view and the adapter's click listener.
 */
package app.ui.drawer;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import de.shz.R;

public final class MetaLinkItem extends ArticleAdapter.AdapterItem {

    /**
     * Assigned after construction. bind reads its title, so it must be set before the item is
     * bound.
     */
    public ConfigMenuMetaLink metaLink;

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        MetaLinkViewHolder metaLinkViewHolder = new MetaLinkViewHolder(adapter.inflater.inflate(R.layout.list_item_drawer_meta, parent, false));
        metaLinkViewHolder.title = (TextView) metaLinkViewHolder.itemView.findViewById(R.id.title);
        metaLinkViewHolder.clickListener = adapter.clickListener;

        return metaLinkViewHolder;
    }

    @Override
    public final int getViewType() {
        return 13;
    }

}
