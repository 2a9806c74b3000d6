/*
 * Shows a section title row: the constructor inflates the title layout once, and bind copies a
 * HeaderItem's title into its text view.
 */
package app.list.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import de.shz.R;
import items.HeaderItem;

public final class RessortTitleHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder {
    public final TextView ressortTitle;

    public RessortTitleHolder(ArticleAdapter articleAdapter, ViewGroup parent) {
        super(articleAdapter.inflater.inflate(R.layout.list_item_ressort_title, parent, false));
        // Ressort Title View
        ressortTitle = itemView.findViewById(R.id.ressort_title);
    }

    @Override
    public void bind(ArticleAdapter.AdapterItem item, int position) {
        // Any item other than a HeaderItem makes this cast throw ClassCastException.
        HeaderItem thisItem = (HeaderItem) item;
        ressortTitle.setText(thisItem.title);
    }

}
