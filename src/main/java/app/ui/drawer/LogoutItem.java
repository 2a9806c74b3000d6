/*
 * Drawer entry with no data of its own. It inflates the meta row layout, wires the title view and
 * the adapter's click listener into a LogoutViewHolder, and reports view type 15.
 */
package app.ui.drawer;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import de.shz.R;

public final class LogoutItem extends ArticleAdapter.AdapterItem {

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        LogoutViewHolder logoutViewHolder = new LogoutViewHolder(adapter.inflater.inflate(R.layout.list_item_drawer_meta, parent, false));
        logoutViewHolder.title = (TextView) logoutViewHolder.itemView.findViewById(R.id.title);
        logoutViewHolder.clickListener = adapter.clickListener;

        return logoutViewHolder;
    }

    @Override
    public final int getViewType() {
        return 15;
    }

}
