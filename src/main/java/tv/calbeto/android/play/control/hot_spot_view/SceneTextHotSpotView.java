/*
 * Makes a text hot spot that reuses the seek title binding but reports clicks as type "scene". The
 * inherited bindWithData calls the overridden setCLick, so the title ends up wired to this class's
 * handleClick.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import static tv.calbeto.android.play.control.hot_spot_view.HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT;

import android.content.Context;
import android.view.View;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;

public class SceneTextHotSpotView extends SeekHotSpotView {

    public SceneTextHotSpotView(Context context, HotSpotView.HotSpotEventListener hotSpotEventListener,
                                IHotSpotIconMapper iHotSpotIconMapper, int layoutPlayControlResource) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, layoutPlayControlResource);
    }

    /**
     * Static entry for the merged click dispatchers: the same as a click on the hot spot.
     */
    public static void forwardClick(SceneTextHotSpotView hotSpotView, HotSpotData hotSpotData, View view) {
        hotSpotView.handleClick(hotSpotData, view);
    }

    /**
     * Private, so it does not replace the seek version: this class's listener and forwardClick
     * call this copy and keep the "scene" type.
     */
    private void handleClick(HotSpotData hotSpotData, View view) {
        if (eventExist(CLICK_HOTSPOT_EVENT)) {
            hotSpotEventListener.onEvent(CLICK_HOTSPOT_EVENT.setType("scene"), hotSpotData);
        }
    }

    @Override
    public void setCLick(final HotSpotData hotSpotData) {
        // Without a title view the spot gets no click target and no focus, rather than failing.
        if (tvHotSpotTitle != null) {
            tvHotSpotTitle.setFocusable(true);
            tvHotSpotTitle.setOnClickListener(view -> handleClick(hotSpotData, view));
        }
    }
}
