/*
 * Makes a text hot spot whose title view takes clicks and focus, reporting clicks as type "seek".
 * bindWithData runs the base binding, looks up the title in root, then calls setCLick. Because
 * setCLick and the title field are open to subclasses, text-based subclasses reuse this binding
 * and swap only the click wiring. forwardClick reports a click without a real tap.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import static tv.calbeto.android.play.control.hot_spot_view.HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.domain.model.DomainData;

public class SeekHotSpotView extends GeneralHotSpotView {
    /**
     * Protected so subclasses' setCLick can wire it; null until bindWithData finds it, and it
     * stays null if the layout has no title view.
     */
    protected TextView tvHotSpotTitle;

    public SeekHotSpotView(Context context, HotSpotView.HotSpotEventListener hotSpotEventListener,
                           IHotSpotIconMapper iHotSpotIconMapper, int layoutPlayControlResource) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, layoutPlayControlResource);
    }

    /**
     * Static entry for HotSpotClickDispatcher: the same as a click on the title.
     */
    public static void forwardClick(SeekHotSpotView hotSpotView, HotSpotData hotSpotData, View view) {
        hotSpotView.handleClick(hotSpotData, view);
    }

    private void handleClick(HotSpotData hotSpotData, View view) {
        if (eventExist(CLICK_HOTSPOT_EVENT)) {
            hotSpotEventListener.onEvent(CLICK_HOTSPOT_EVENT.setType("seek"), hotSpotData);
        }
    }

    @Override
    public void bindWithData(HotSpotData hotSpotData, DomainData domainData) {
        super.bindWithData(hotSpotData, domainData);
        tvHotSpotTitle = root.findViewById(R.id.tv_hot_spot_title);
        setCLick(hotSpotData);
    }

    @Override
    public void requestFocus() {
        if (tvHotSpotTitle != null) {
            tvHotSpotTitle.requestFocus();
        }
    }

    public void setCLick(final HotSpotData hotSpotData) {
        // Without a title view the spot is left with no click target, rather than failing.
        if (tvHotSpotTitle != null) {
            tvHotSpotTitle.setFocusable(true);
            tvHotSpotTitle.setOnClickListener(view -> handleClick(hotSpotData, view));
        }
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
