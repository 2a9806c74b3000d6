/*
 * Shows a section title row from the second title layout; bind copies a TitleItem's title into the
 * cached text view.
 */
package app.list.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import de.shz.R;
import items.TitleItem;

public final class RessortTitleTwoHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder {
    public final TextView ressortTitle;

    public RessortTitleTwoHolder(ArticleAdapter articleAdapter, ViewGroup parent) {
        super(articleAdapter.inflater.inflate(R.layout.list_item_ressort_title2, parent, false));
        // Ressort Title View
        ressortTitle = itemView.findViewById(R.id.ressort_title);
    }

    @Override
    public void bind(ArticleAdapter.AdapterItem item, int position) {
        // Any item other than a TitleItem makes this cast throw ClassCastException.
        TitleItem thisItem = (TitleItem) item;
        ressortTitle.setText(thisItem.title);
    }

}
