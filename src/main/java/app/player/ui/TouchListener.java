/*
 * Touch handler whose behavior is chosen by id, and only id 0 acts. For a PlaylistFragment2, it
 * asks recyclerView's parent not to intercept on ACTION_DOWN (0) and allows interception again on
 * ACTION_UP (1) or ACTION_CANCEL (3). Every id returns false, so the touched view still handles
 * the event itself.
 */
package app.player.ui;

import android.view.MotionEvent;
import android.view.View;

import tv.calbeto.android.play.NexxPLAY;

public final class TouchListener implements View.OnTouchListener {

    public final int id;
    public final Object listener;

    public TouchListener(final Object listener, final int id) {
        this.id = id;
        this.listener = listener;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (this.id) {
            case 0: {
                // Keep the parent from intercepting touches while the list is being touched
                final PlaylistFragment2 playlistFragment2 = (PlaylistFragment2) this.listener;
                final int defaultState = PlaylistFragment2.INITIAL_TYPE;
                final int n = motionEvent.getAction();
                // Other actions, such as moves, leave the current request unchanged.
                if (n != 0) {
                    if (n == 1 || n == 3) {
                        playlistFragment2.recyclerView.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    playlistFragment2.recyclerView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
            default:
                return false;
        }
    }

}
