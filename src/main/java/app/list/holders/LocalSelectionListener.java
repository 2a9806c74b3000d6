/*
 * Forwards spinner selections to the local edition item's listener, skipping the position the
 * holder preselected and the trailing hint entry.
 */
package app.list.holders;

import android.view.View;
import android.widget.AdapterView;

import items.LocalEditionGridItem;

public final class LocalSelectionListener implements AdapterView.OnItemSelectedListener {

    public final LocalEditionHolder holder;
    public final int position;
    public final LocalEditionGridItem localEdition;

    public LocalSelectionListener(LocalEditionHolder holder, int position, LocalEditionGridItem localEdition) {
        this.holder = holder;
        this.position = position;
        this.localEdition = localEdition;

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // By using this we can show spinner with a hint
        if (pos != position) {
            // getCount() is one below the number of stored entries, so it equals the hint's index;
            // every lower position is an edition index.
            if (pos != holder.adapter.getCount()) {
                String id_t = localEdition.editions.get(pos).id;
                String title_t = localEdition.editions.get(pos).title;
                localEdition.listener.selectLocation(id_t, title_t);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
