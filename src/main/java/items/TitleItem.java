/*
 * Adapter item holding two texts for a RessortTitleTwoHolder under view type 4.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.holders.RessortTitleTwoHolder;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

public final class TitleItem extends ArticleAdapter.AdapterItem {
    public final String title5;

    /**
     * The description argument goes to title5 and the title argument to the inherited title field.
     */
    public TitleItem(String  description, String title) {
        this.title5 = description;
        this.title = title;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new RessortTitleTwoHolder(adapter, parent);
    }

    @Override
    public final int getViewType() {
        return 4;
    }
}
