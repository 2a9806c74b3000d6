/*
 * A clickable hot spot whose title shows the data's anchor text, with clicks reported to the
 * listener tagged with the interstitial type. bindWithData runs the base binding first, which
 * calls this class's setContent, and only then caches the title view and attaches the click
 * handler. Focus and clicks therefore work only after binding. Unlike the base class, its
 * background has no focused variant.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.util.InternalUtils;

public class InterstitialHotSpotView extends GeneralHotSpotView {

    /**
     * Cached by bindWithData and null until then, which requestFocus checks for.
     */
    private TextView tvHotSpotTitle;

    public InterstitialHotSpotView(Context context, HotSpotEventListener hotSpotEventListener, IHotSpotIconMapper hotSpotIconMapper, int autopos) {
        super(context, hotSpotEventListener, hotSpotIconMapper, autopos);
    }

    private void handleTitleClick(HotSpotData hotSpotData, View view) {
        if (eventExist(HotSpotEvent.CLICK_HOTSPOT_EVENT)) {
            // setType is called on the CLICK_HOTSPOT_EVENT constant before it is passed on, so the
            // listener receives the event tagged with the interstitial type.
            hotSpotEventListener.onEvent(HotSpotEvent.CLICK_HOTSPOT_EVENT.setType(HotSpotViewBuilder.HOT_SPOT_TYPE_INTERSTITIAL), hotSpotData);
        }
    }

    @Override
    public void setContent(HotSpotData hotSpotData, DomainData domainData) {
        TextView tvHotSpotTitle = root.findViewById(R.id.tv_hot_spot_title);
        // Sets plain anchor text, not HTML as in the base title.
        tvHotSpotTitle.setText(hotSpotData.getGeneral().getAnchor());
        tvHotSpotTitle.setTextColor(Color.parseColor("#" + domainData.getHotspotfontcolor()));
        TextView tvIcon = root.findViewById(R.id.tv_icon);
        int iconRes = hotSpotIconMapper.map(hotSpotData.getImagedata().getIcon());
        if (iconRes != 0) {
            tvIcon.setText(iconRes);
        } else {
            tvIcon.setText("");
        }
        tvIcon.setTextColor(Color.parseColor("#" + domainData.getHotspotfontcolor()));
        tvIcon.setAlpha(0.8f);

        int bgColor = Color.parseColor("#" + domainData.getHotspotbgcolor());

        Drawable background = tvHotSpotTitle.getBackground();
        DrawableCompat.setTint(background, bgColor);

        tvHotSpotTitle.setBackground(background);

        int accentColor = Color.parseColor("#" + domainData.getAccentColor());

        // This shadowed background replaces the tinted one set above and, unlike the base class,
        // has no focused state.
        tvHotSpotTitle.setBackground(InternalUtils.updateBackgroundWithShadow(
                tvHotSpotTitle,
                bgColor,
                accentColor,
                false,
                cornerRadiusL, cornerRadiusL, cornerRadiusR, cornerRadiusR,
                Color.parseColor("#" + domainData.getUishadowcolor()),
                layerInsetLeft,
                layerInsetRight,
                layerInset,
                layerInset));
    }

    private void setCLick(HotSpotData hotSpotData) {
        // Makes the title focusable so that requestFocus can move focus to it.
        tvHotSpotTitle.setFocusable(true);
        tvHotSpotTitle.setOnClickListener(view -> handleTitleClick(hotSpotData, view));
    }

    @Override
    public void bindWithData(HotSpotData hotSpotData, DomainData domainData) {
        super.bindWithData(hotSpotData, domainData);
        // Looked up after super.bindWithData, once root is inflated and its content set. setCLick
        // below depends on this field.
        tvHotSpotTitle = (TextView) root.findViewById(R.id.tv_hot_spot_title);

        setCLick(hotSpotData);
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void requestFocus() {

        // A call made before bindWithData does nothing.
        if (tvHotSpotTitle != null) {
            tvHotSpotTitle.requestFocus();
        }
    }
}
