/*
 * Drawer entry for a ressort shown without sub-items. It inflates the plain drawer row, hands the
 * holder its icon and title views and the adapter's click listener, and reports view type 17.
 * Unlike the expandable item, its view type does not depend on a nesting level.
 */
package app.ui.drawer;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.IconTextView;

import de.shz.R;

public final class RessortLeafItem extends ArticleAdapter.AdapterItem {

    public final ConfigMenuRessort ressort;

    public RessortLeafItem(ConfigMenuRessort ressort) {
        this.ressort = ressort;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        RessortLeafViewHolder viewHolder = new RessortLeafViewHolder(adapter.inflater.inflate(R.layout.list_item_drawer, parent, false));
        viewHolder.icon = (IconTextView) viewHolder.itemView.findViewById(R.id.iconTextView);
        viewHolder.title = (TextView) viewHolder.itemView.findViewById(R.id.title);
        viewHolder.clickListener = adapter.clickListener;

        return viewHolder;
    }

    @Override
    public final int getViewType() {
        return 17;
    }
}
