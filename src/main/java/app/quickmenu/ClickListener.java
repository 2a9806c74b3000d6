/*
 * Routes a click to one of several static handlers in the video player controls, chosen by
 * switchingField; target and argument are cast to the types that handler expects, and the clicked
 * view is passed along as the last argument.
 */
package app.quickmenu;

import android.view.View;
import android.widget.ImageView;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.hot_spot_view.SceneHotSpotView;
import tv.calbeto.android.play.control.tv.TvLiveControllersView;

public final class ClickListener implements View.OnClickListener {
    public final Object target;
    public final Object argument;
    public final int switchingField;

    public ClickListener(int switchingField, Object target, Object argument) {
        this.switchingField = switchingField;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // Any value other than 1, 2 or 3, including 0, falls through to the languages handler in
        // default.
        switch (this.switchingField) {
            // Kind 0 (removing a quick menu ressort) is handled by QuickmenuController's own
            // listener now.
            case 1:
                VideoControllerView.invokeShowSuccessfulDownloadOverlay(
                        (VideoControllerView) this.target, (ImageView) this.argument, view);
                return;
            case 2:
                // Unlike kind 1, the target here is the ImageView and the argument a NexxLayout
                // click listener, the same argument type the default case uses.
                VideoControllerView.invokeShowDownloadOverlayImage(
                        (ImageView) this.target, (NexxLayout.OnClickListener) this.argument, view);
                return;
            case 3:
                SceneHotSpotView.forwardClick(
                        (SceneHotSpotView) this.target, (HotSpotData) this.argument, view);
                return;
            default:
                TvLiveControllersView.onLanguagesClick(
                        (TvLiveControllersView) this.target, (NexxLayout.OnClickListener) this.argument, view);
        }
    }
}
