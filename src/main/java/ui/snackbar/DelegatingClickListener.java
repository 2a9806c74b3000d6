/*
 * One click listener class shared by several views: kind picks how target and arg are cast and
 * which action a click runs. Kind 0 runs a snackbar action, kinds 3 and 4 forward to hot spot
 * views, and any other value goes to the live TV controls' language handler. A target or arg of
 * the wrong type fails with ClassCastException only when the view is clicked, not when the
 * listener is built.
 */
package ui.snackbar;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.hot_spot_view.BannerHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.SceneTextHotSpotView;
import tv.calbeto.android.play.control.tv.TvLiveControllersView;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DelegatingClickListener(final int kind, final Object target, final Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0:
                final BaseTransientBottomBar snackbar = (Snackbar) this.target;
                final View.OnClickListener onClickListener = (View.OnClickListener) this.arg;
                // The supplied action runs first and the snackbar is dismissed only after it
                // returns; an exception thrown by the action skips the dismiss.
                onClickListener.onClick(view);
                snackbar.dismiss();
                return;
            // Kinds 1 (quick menu ressort), 2 (consent library buttons) and 5 (TV controller)
            // are no longer posted: their views set their own listeners.
            case 3:
                final BannerHotSpotView bannerHotSpotView = (BannerHotSpotView) this.target;
                final HotSpotData hotSpotData = (HotSpotData) this.arg;
                // Passes the clicked view along with the hot spot data to the banner view's static
                // handler.
                BannerHotSpotView.forwardClick(bannerHotSpotView, hotSpotData, view);
                return;
            case 4:
                final SceneTextHotSpotView sceneTextHotSpotView = (SceneTextHotSpotView) this.target;
                final HotSpotData hotSpotData2 = (HotSpotData) this.arg;
                SceneTextHotSpotView.forwardClick(sceneTextHotSpotView, hotSpotData2, view);
                return;
            default:
                final TvLiveControllersView tvLiveControllersView = (TvLiveControllersView) this.target;
                final NexxLayout.OnClickListener onClickListener3 = (NexxLayout.OnClickListener) this.arg;
                TvLiveControllersView.onLanguagesClick(tvLiveControllersView, onClickListener3, view);
        }
    }
}
