/*
 * Shows the local editions in a platform Spinner that ends with a hint entry. bind refills the
 * holder's LocalSpinnerAdapter with the edition titles plus the hint, selects the edition whose id
 * matches title8 or else the hint, and only then installs a LocalSelectionListener that knows that
 * starting index, so the selection made here is not reported as a user choice.
 */
package app.list.holders;

import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import de.shz.R;
import items.LocalEditionGridItem;

public final class LocalEditionHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder {

    public final Spinner spinnerLocal;
    public final LocalSpinnerAdapter adapter;

    public LocalEditionHolder(ArticleAdapter articleAdapter, ViewGroup parent) {
        super(articleAdapter.inflater.inflate(R.layout.list_item_ressort_localbox, parent, false));
        // local edition spinner
        spinnerLocal = itemView.findViewById(R.id.spinner_local);
        adapter = new LocalSpinnerAdapter(parent.getContext(), R.layout.spinner_item_localbox_ressort_title);
        adapter.setDropDownViewResource(R.layout.item_local_spinner_dropdown);
    }


    @Override
    public void bind(ArticleAdapter.AdapterItem item, int position) {

        LocalEditionGridItem localEditionItem = (LocalEditionGridItem) item;
        adapter.clear();
        int selectedIdx = -1;
        int count = 0;
        for (ConfigLocalEdition edition : localEditionItem.editions) {
            adapter.add(edition.title);
            if (localEditionItem.title8 != null && edition.id.contentEquals(localEditionItem.title8)) {
                selectedIdx = count;
            }
            count++;

        }
        // Added last; LocalSpinnerAdapter.getCount leaves this entry out of the count.
        adapter.add("Lokaltitel wählen");
        spinnerLocal.setAdapter(adapter);
        // Without a selected edition the hint item is selected
        selectedIdx = selectedIdx > -1 ? selectedIdx : adapter.getCount();
        spinnerLocal.setSelection(selectedIdx);
        // Installed after setSelection and given the same index, so the listener can ignore that
        // initial selection.
        spinnerLocal.setOnItemSelectedListener(new LocalSelectionListener(this, selectedIdx, localEditionItem));
    }

}
