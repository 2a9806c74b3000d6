/*
 * Makes a hot spot whose title text is the click target and reports clicks as type "link". After
 * the base binding, bindWithData looks up the title view in root and wires its click listener.
 * Until the first bind the title field is null, so requestFocus does nothing.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import static tv.calbeto.android.play.control.hot_spot_view.HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.domain.model.DomainData;

public class LinkHotSpotView extends GeneralHotSpotView {
    private TextView tvHotSpotTitle;

    public LinkHotSpotView(Context context, HotSpotView.HotSpotEventListener hotSpotEventListener,
                           IHotSpotIconMapper iHotSpotIconMapper, int layoutPlayControlResource) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, layoutPlayControlResource);
    }

    private void handleClick(HotSpotData hotSpotData, View view) {
        // Clicks are reported only when eventExist confirms the click event; otherwise the tap is
        // dropped without a callback.
        if (eventExist(CLICK_HOTSPOT_EVENT)) {
            hotSpotEventListener.onEvent(CLICK_HOTSPOT_EVENT.setType("link"), hotSpotData);
        }
    }

    private void setCLick(final HotSpotData hotSpotData) {
        tvHotSpotTitle.setFocusable(true);
        tvHotSpotTitle.setOnClickListener(view -> handleClick(hotSpotData, view));
    }

    @Override
    public void bindWithData(HotSpotData hotSpotData, DomainData domainData) {
        super.bindWithData(hotSpotData, domainData);
        // setCLick uses this field without a null check, so it has to run after this lookup.
        tvHotSpotTitle = root.findViewById(R.id.tv_hot_spot_title);
        setCLick(hotSpotData);
    }

    @Override
    public void requestFocus() {
        if (tvHotSpotTitle != null) {
            tvHotSpotTitle.requestFocus();
        }
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
