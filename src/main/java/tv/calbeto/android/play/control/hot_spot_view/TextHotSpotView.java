package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;

/**
 * Hot spot that only shows its text and icon (the "text" type, and videos without a thumbnail).
 * It takes no clicks, so it never takes the focus.
 */
public class TextHotSpotView extends GeneralHotSpotView {

    public TextHotSpotView(Context context, HotSpotView.HotSpotEventListener hotSpotEventListener,
                           IHotSpotIconMapper iHotSpotIconMapper, int layoutPlayControlResource) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, layoutPlayControlResource);
    }

    @Override
    public boolean isClickable() {
        return false;
    }
}
