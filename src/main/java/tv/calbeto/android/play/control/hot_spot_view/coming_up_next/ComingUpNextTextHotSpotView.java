/*
 * Makes a "coming up next" text hot spot that reuses the seek title binding but reports clicks as
 * type "coming_up_next_text". Overriding setCLick makes the inherited bindWithData wire the title
 * to this class's own handleClick, and only the click event is listed.
 */
package tv.calbeto.android.play.control.hot_spot_view.coming_up_next;

import static tv.calbeto.android.play.control.hot_spot_view.HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.IHotSpotIconMapper;
import tv.calbeto.android.play.control.hot_spot_view.SeekHotSpotView;

public class ComingUpNextTextHotSpotView extends SeekHotSpotView {

    public ComingUpNextTextHotSpotView(Context context, HotSpotView.HotSpotEventListener hotSpotEventListener,
                                       IHotSpotIconMapper iHotSpotIconMapper, int layoutPlayControlResource) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, layoutPlayControlResource);
    }

    private void handleClick(HotSpotData hotSpotData, View view) {
        if (eventExist(CLICK_HOTSPOT_EVENT)) {
            // Reported only when eventExist confirms the click event; this private method stays
            // separate from the seek method of the same name.
            hotSpotEventListener.onEvent(CLICK_HOTSPOT_EVENT.setType("coming_up_next_text"), hotSpotData);
        }
    }

    @Override
    public void setCLick(final HotSpotData hotSpotData) {
        // Without a title view there is no click target, and nothing fails.
        if (tvHotSpotTitle != null) {
            tvHotSpotTitle.setFocusable(true);
            tvHotSpotTitle.setOnClickListener(view -> handleClick(hotSpotData, view));
        }
    }

    @Override
    public List<HotSpotView.HotSpotEvent> getEventList() {
        return Collections.singletonList(CLICK_HOTSPOT_EVENT);
    }
}
