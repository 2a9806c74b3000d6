/*
 * Adapter item holding two texts for a RessortTitleHolder under view type 7.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.holders.RessortTitleHolder;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

public final class HeaderItem extends ArticleAdapter.AdapterItem {
    public final String title6;

    /**
     * The title argument goes to title6 and the description to the inherited title field.
     */
    public HeaderItem(String title, String description) {
        this.title6 = title;
        this.title = description;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new RessortTitleHolder(adapter, parent);
    }

    @Override
    public final int getViewType() {
        return 7;
    }
}
