package tv.calbeto.android.play.control.hot_spot_view;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;

/**
 * Creates the view for a hot spot, or null when its type is not shown on this device.
 */
public interface IHotSpotViewBuilder {
    HotSpotView build(HotSpotView.HotSpotEventListener hotSpotEventListener, HotSpotData hotSpotData);
}
