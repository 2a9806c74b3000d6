/*
 * Array adapter for the local edition spinner whose last stored entry serves as a hint: it is left
 * out of the count and its closed view is drawn in gray.
 */
package app.list.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.shz.R;

public final class LocalSpinnerAdapter extends ArrayAdapter<String> {

    public LocalSpinnerAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public int getCount() {
        // The last item is the hint and won't be shown in the dropdown
        return super.getCount() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // getCount() equals the hint's index, so only the hint gets the gray text color.
        if (position == getCount()) {
            ((TextView) v.findViewById(android.R.id.text1)).setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.hh_gray));
        }
        return v;
    }
}
