/*
 * Holds a row whose view the caller supplies; bind only casts the item to NoResultItem, so any
 * other type throws, and changes no views.
 */
package app.list.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import items.NoResultItem;

public final class EmptyHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder {
    public EmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ArticleAdapter.AdapterItem item, int position) {
        NoResultItem thisItem = (NoResultItem) item;
    }

}
