/*
 * Filter behind search suggestions: performFiltering runs the owner's query on Filter's worker
 * thread and wraps the returned cursor with its row count, publishResults hands a new cursor back
 * to the owner, and convertResultToString asks the owner for a row's text. The owner lives in the
 * public field a, is cast to q_2, and must be set before filtering starts.
 */
package u0;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import androidx.appcompat.widget.q_2;

public final class b_2 extends Filter {

    public a_2 a;

    @Override
    public final CharSequence convertResultToString(Object obj) {
        Cursor cursor = (Cursor) obj;
        return ((q_2) a).c(cursor);
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        String str;
        a_2 owner = a;
        if (charSequence == null) {
            str = "";
        } else {
            str = charSequence.toString();
        }
        Cursor cursor = null;
        // Only query suggestions while the view is shown
        if (((q_2) owner).l.getVisibility() != 0 || ((q_2) owner).l.getWindowVisibility() != 0) {
            // Visibility 0 is View.VISIBLE; when hidden, cursor is still null here, so an empty
            // result with count 0 is returned.
            FilterResults filterResults = new FilterResults();
            if (cursor != null) {
                filterResults.count = cursor.getCount();
                filterResults.values = cursor;
            } else {
                filterResults.count = 0;
                filterResults.values = null;
            }
            return filterResults;
        }
        try {
            Cursor queried = ((q_2) owner).g(((q_2) owner).m, str);
            if (queried != null) {
                // Calling getCount inside the try means any RuntimeException it throws is logged
                // and the result falls back to empty.
                queried.getCount();
                cursor = queried;
            }
        } catch (RuntimeException e) {
            Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
        }


        FilterResults filterResults2 = new FilterResults();
        if (cursor != null) {
            filterResults2.count = cursor.getCount();
            filterResults2.values = cursor;
        } else {
            filterResults2.count = 0;
            filterResults2.values = null;
        }
        return filterResults2;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        a_2 owner = a;
        Cursor cursor = ((u0.a_2) owner).d;
        Object obj = filterResults.values;
        // Swap in the new cursor only when it differs from the current one
        if (obj != null && obj != cursor) {
            ((q_2) owner).b((Cursor) obj);
        }
    }
    public interface a_2 {
    }
}
