/*
 * Binds a leaf ressort. The whole row is clickable and tagged with the item, unlike the meta and
 * setting rows, which tag only the title.
 */
package app.ui.drawer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.IconTextView;

public final class RessortLeafViewHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder {

    public IconTextView icon;
    public TextView title;

    public View.OnClickListener clickListener;

    public RessortLeafViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(ArticleAdapter.AdapterItem item, int position) {
        RessortLeafItem rItem = (RessortLeafItem) item;

        // An empty icon hides the view with GONE. Otherwise VISIBLE is set again, because a
        // recycled holder may have hidden it for an earlier item.
        if (rItem.ressort.icon.isEmpty()) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setIconCode(rItem.ressort.icon);
        }

        title.setText(rItem.ressort.title);
        itemView.setTag(rItem);
        itemView.setOnClickListener(clickListener);
    }

}
