/*
 * Adapter item with no data that shows the no-result layout under view type 8.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.holders.EmptyHolder;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import de.shz.R;

public final class NoResultItem extends ArticleAdapter.AdapterItem {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself.
        return new EmptyHolder(adapter.inflater.inflate(R.layout.list_item_ressort_no_result, parent, false));
    }

    @Override
    public final int getViewType() {
        return 8;
    }
}
