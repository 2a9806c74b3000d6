/*
 * Forwards each click's view to the static VideoControllerView.onAllowTrickPlayEnabled and keeps
 * no state of its own.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class ControllerClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        VideoControllerView.onAllowTrickPlayEnabled(view);
    }
}
