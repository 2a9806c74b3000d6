/*
 * Passes each focus change, with its view and focus flag, straight to the static
 * NextItemAdapter.onItemFocusChange and keeps no state.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class NextItemFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        NextItemAdapter.onItemFocusChange(view, hasFocus);
    }
}
