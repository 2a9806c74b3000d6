/*
 * Shows a headline and a tappable title that opens a SpinnerDialog listing the item's local
 * editions. bind rebuilds the title list from the editions in their order, so one chosen index
 * addresses both titles and editions, and preselects the edition whose id equals title7. Choosing
 * an entry updates the shown title and reports the edition to the item's listener.
 */
package app.list.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import de.shz.R;
import items.LocalEditionItem;
import java.util.ArrayList;
import ui.spinner.SpinnerDialog;

public final class LocalBoxHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder {

    public final TextView localboxHeadline;
    public final TextView spinnerLocalTitle;
    public final SpinnerDialog localAdapter;
    /**
     * Raw list of edition titles, cleared and refilled on each bind and read by the dialog
     * callback at selection time.
     */
    public final ArrayList titles = new ArrayList();
    public LocalEditionItem item;
    /**
     * -1 means no edition id matched title7.
     */
    public int selectedIndex = -1;

    public LocalBoxHolder(ArticleAdapter articleAdapter, ViewGroup parent) {
        super(articleAdapter.inflater.inflate(R.layout.list_item_ressort_localbox2, parent, false));
        // local edition spinner
        localAdapter = new SpinnerDialog(parent.getContext());
        spinnerLocalTitle = itemView.findViewById(R.id.spinner_local_title);
        localboxHeadline = itemView.findViewById(R.id.localbox_headline);

    }


    @Override
    public void bind(ArticleAdapter.AdapterItem item, int position) {

        this.item = (LocalEditionItem) item;

        if (this.item.subtitle != null && !this.item.subtitle.isEmpty()) {
            localboxHeadline.setVisibility(View.VISIBLE);
            localboxHeadline.setText(this.item.subtitle);
        } else {
            // INVISIBLE rather than GONE keeps the headline's space when the subtitle is null or
            // empty.
            localboxHeadline.setVisibility(View.INVISIBLE);
        }

        // Choosing an entry sets the shown title and passes the edition's id and title to the
        // item's listener.
        spinnerLocalTitle.setOnClickListener(view ->
                localAdapter.showWithItems(null, titles, index -> {
                    spinnerLocalTitle.setText((CharSequence) titles.get(index));
                    // this.item is read when an entry is chosen, not when the listener is set, so
                    // it is the most recently bound item.
                    ConfigLocalEdition edition = this.item.editions.get(index);
                    this.item.listener.selectLocation(edition.id, edition.title);
                }));
        // Cleared before matching so a recycled row shows no old title when nothing matches.
        spinnerLocalTitle.setText("");

        titles.clear();
        selectedIndex = -1;
        int count = 0;
        for (ConfigLocalEdition edition : this.item.editions) {
            titles.add(edition.title);
            // Example: editions with ids a, b, c and title7 equal to b give selectedIndex 1; a
            // null title7 matches none and leaves -1.
            if (this.item.title7 != null && edition.id.contentEquals(this.item.title7)) {
                selectedIndex = count;
            }
            count++;

        }

        if (selectedIndex > -1)
            spinnerLocalTitle.setText((CharSequence) titles.get(selectedIndex));

    }

}
