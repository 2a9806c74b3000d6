/*
 * Shows a meta link's title and makes only the title view clickable, tagging it with the item. The
 * title and clickListener fields must be set by MetaLinkItem before bind runs.
 */
package app.ui.drawer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

public final class MetaLinkViewHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder {

    public TextView title;

    public View.OnClickListener clickListener;

    public MetaLinkViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(ArticleAdapter.AdapterItem item, int position) {
        MetaLinkItem metaLinkItem = (MetaLinkItem) item;

        title.setText(metaLinkItem.metaLink.title);
        title.setTag(metaLinkItem);
        title.setOnClickListener(clickListener);
    }

}
