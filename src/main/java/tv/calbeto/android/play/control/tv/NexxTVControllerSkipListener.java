/*
 * Routes two unrelated events to static methods of one NexxTVControllerView: a skip from the
 * coming-up-next bar goes to invokeComingUpNextRemoved, and a layout click goes to
 * invokeInitControllerView. It holds no state beyond that view.
 */
package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;

public final class NexxTVControllerSkipListener implements ComingUpNextBarHotSpotView.SkipListener, NexxLayout.OnClickListener {
    public final NexxTVControllerView controller;

    public NexxTVControllerSkipListener(NexxTVControllerView controller) {
        this.controller = controller;
    }

    @Override
    public final void skip() {
        NexxTVControllerView.invokeComingUpNextRemoved(this.controller);
    }

    @Override
    public final void onClick() {
        NexxTVControllerView.invokeInitControllerView(this.controller);
    }
}
