package ui.snackbar;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.page.quickmenu.QuickmenuController;
import com.sourcepoint.cmplibrary.core.layout.model.ActionButton;
import com.sourcepoint.cmplibrary.core.layout.model.ActionButtonKt;

import kotlin.jvm.functions.Function1;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.hot_spot_view.BannerHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.SceneTextHotSpotView;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.control.tv.TvLiveControllersView;

/**
 * One click listener shared by several screens. kind picks the branch, and target and arg are cast
 * to that branch's types. A mismatched pair throws ClassCastException on click, not when the
 * listener is built.
 */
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
                // The caller's listener runs first, then b(1) is called on the snackbar.
                final BaseTransientBottomBar snackbar = (Snackbar) this.target;
                final View.OnClickListener onClickListener = (View.OnClickListener) this.arg;
                onClickListener.onClick(view);
                snackbar.b(1);
                return;
            case 1:
                final QuickmenuController quickmenuController = (QuickmenuController) this.target;
                final ConfigMenuRessort configMenuRessort = (ConfigMenuRessort) this.arg;
                QuickmenuController.onAddRessortClick(quickmenuController, configMenuRessort, view);
                return;
            case 2:
                final Function1 function1 = (Function1) this.target;
                final ActionButton actionButton = (ActionButton) this.arg;
                ActionButtonKt.a(function1, actionButton, view);
                return;
            case 3:
                final BannerHotSpotView bannerHotSpotView = (BannerHotSpotView) this.target;
                final HotSpotData hotSpotData = (HotSpotData) this.arg;
                BannerHotSpotView.b(bannerHotSpotView, hotSpotData, view);
                return;
            case 4:
                final SceneTextHotSpotView sceneTextHotSpotView = (SceneTextHotSpotView) this.target;
                final HotSpotData hotSpotData2 = (HotSpotData) this.arg;
                SceneTextHotSpotView.c(sceneTextHotSpotView, hotSpotData2, view);
                return;
            case 5:
                final NexxTVControllerView nexxTVControllerView = (NexxTVControllerView) this.target;
                final NexxLayout.OnClickListener onClickListener2 = (NexxLayout.OnClickListener) this.arg;
                NexxTVControllerView.u2(nexxTVControllerView, onClickListener2, view);
                return;
            // Any kind outside 0 to 5, negatives included, lands here.
            default:
                final TvLiveControllersView tvLiveControllersView = (TvLiveControllersView) this.target;
                final NexxLayout.OnClickListener onClickListener3 = (NexxLayout.OnClickListener) this.arg;
                TvLiveControllersView.d(tvLiveControllersView, onClickListener3, view);
        }
    }
}
