/*
 * One click listener class serves six different click targets: an integer action fixed at
 * construction picks which static handler runs. Target and payload are stored as plain Object and
 * cast to the types that branch expects only when the click happens. The clicked view is passed on
 * unchanged.
 */
package tv.calbeto.android.play.control;

import android.view.View;

import java.util.List;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.SeekHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextCoverHotSpotView;
import tv.calbeto.android.play.control.tv.TvControllersView;
import tv.calbeto.android.play.control.tv.TvLiveControllersView;
import tv.calbeto.android.play.logic.PodcastButton;

public final class HotSpotClickDispatcher implements View.OnClickListener {
    /**
     * Codes 0 to 4 each select one handler. Any other value, including a negative one, falls
     * through to the default branch, which treats target as a TvLiveControllersView.
     */
    public final int action;
    public final Object target;
    public final Object payload;

    public HotSpotClickDispatcher(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object payload = this.payload;
        Object target = this.target;
        // The casts happen here, not in the constructor, so a target or payload of the wrong type
        // throws ClassCastException on the first click. Case 0 casts payload to a raw List with no
        // element check.
        switch (action) {
            case 0:
                VideoControllerView.invokeEnableLanguagesSelection((VideoControllerView) target, (List) payload, view);
                return;
            case 1:
                VideoControllerView.invokeAddPodcastButton((VideoControllerView) target, (PodcastButton) payload, view);
                return;
            case 2:
                SeekHotSpotView.forwardClick((SeekHotSpotView) target, (HotSpotData) payload, view);
                return;
            case 3:
                ComingUpNextCoverHotSpotView.forwardClick((ComingUpNextCoverHotSpotView) target, (HotSpotData) payload, view);
                return;
            case 4:
                TvControllersView.onNextMediaClick((TvControllersView) target, (NexxLayout.OnClickListener) payload, view);
                return;
            default:
                TvLiveControllersView.onLanguagesClick((TvLiveControllersView) target, (NexxLayout.OnClickListener) payload, view);
                return;
        }
    }
}
