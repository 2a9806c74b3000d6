/*
 * Holder for the space row. Binding only casts the item to SpaceItem, so any other item type
 * throws ClassCastException.
 */
package app.ui.drawer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

public final class SpaceViewHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder {

    public SpaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(ArticleAdapter.AdapterItem item, int position) {
        SpaceItem spaceItem = (SpaceItem) item;
    }

}
