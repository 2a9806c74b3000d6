/*
 * Makes a video hot spot: a focusable card with a thumbnail, a title, a play icon and a background
 * that changes when focused, reporting clicks as type "video". bindWithData runs the base binding,
 * finds the card container and the thumbnail inside it, fills them in setContent, then wires
 * clicks in setCLick. Subclasses override those two steps and inherit this order. The two layout
 * getters name the card layouts for center and general placement.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import static tv.calbeto.android.play.control.hot_spot_view.HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.util.InternalUtils;

public class VideoHotSpotView extends GeneralHotSpotView {
    /**
     * Both fields are set by bindWithData and are null before it; videoImage is searched inside
     * content, so content must be found first.
     */
    protected ImageView videoImage;
    protected ConstraintLayout content;

    public VideoHotSpotView(Context context, HotSpotView.HotSpotEventListener hotSpotEventListener,
                            IHotSpotIconMapper iHotSpotIconMapper, int layoutPlayControlResource) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, layoutPlayControlResource);
    }

    private void handleClick(HotSpotData hotSpotData, View view) {
        if (eventExist(CLICK_HOTSPOT_EVENT)) {
            hotSpotEventListener.onEvent(CLICK_HOTSPOT_EVENT.setType("video"), hotSpotData);
        }
    }

    @Override
    public void bindWithData(HotSpotData hotSpotData, DomainData domainData) {
        super.bindWithData(hotSpotData, domainData);
        content = root.findViewById(R.id.cl_hot_spot_background);
        videoImage = content.findViewById(R.id.video_hotspot_thumb);
        setContent(hotSpotData, domainData);
        setCLick(hotSpotData);
    }

    @Override
    public int getCenterLayout() {
        return R.layout.center_video_hot_spot_layout;
    }

    @Override
    public int getGeneralLayout() {
        return R.layout.general_video_hot_spot_layout;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void requestFocus() {
        if (content != null) {
            content.requestFocus();
        }
    }

    public void setCLick(final HotSpotData hotSpotData) {
        // The card is always focusable, but the click listener is added only when the linked video
        // is non-null and non-empty. A spot without one can take focus but reports no clicks.
        content.setFocusable(true);
        if (!TextUtils.isEmpty(hotSpotData.getDetails().getLinkedVideo())) {
            content.setOnClickListener(view -> handleClick(hotSpotData, view));
        }
    }

    @Override
    public void setContent(HotSpotData hotSpotData, DomainData domainData) {
        // Without the thumbnail view nothing is styled, including the title and the icon.
        if (videoImage != null) {
            TextView tvContent = root.findViewById(R.id.tv_hot_spot_title);
            tvContent.setText(hotSpotData.getGeneral().getText());
            // Domain colors arrive as bare hex digits and the hash is added here; for example
            // "1A2B3C" becomes "#1A2B3C". Color.parseColor throws IllegalArgumentException for
            // anything that is not a valid hex color.
            tvContent.setTextColor(Color.parseColor("#" + domainData.getHotspotfontcolor()));

            TextView tvIcon = root.findViewById(R.id.tv_icon);
            tvIcon.setText(R.string.fa_play);
            tvIcon.setTextColor(Color.parseColor("#" + domainData.getHotspotbgcolor()));
            // The play icon uses the background color at 80 percent opacity.
            tvIcon.setAlpha(0.8F);

            videoImage.setContentDescription(hotSpotData.getImagedata().getDescription());
            Glide.with(videoImage.getContext()).load(hotSpotData.getImagedata().getThumb()).diskCacheStrategy(DiskCacheStrategy.ALL).into(videoImage);

            int bgColor = Color.parseColor("#" + domainData.getHotspotbgcolor());
            int accentColor = Color.parseColor("#" + domainData.getAccentColor());

            Drawable background = InternalUtils.updateBackgroundWithShadow(content, bgColor, accentColor,
                    false, cornerRadiusL, cornerRadiusL, cornerRadiusR, cornerRadiusR,
                    Color.parseColor("#" + domainData.getUishadowcolor()),
                    layerInsetLeft, layerInsetRight, layerInset, layerInset);

            // The same background, built with the flag set for the focused look.
            Drawable backgroundSelected = InternalUtils.updateBackgroundWithShadow(content, bgColor, accentColor,
                    true, cornerRadiusL, cornerRadiusL, cornerRadiusR, cornerRadiusR,
                    Color.parseColor("#" + domainData.getUishadowcolor()),
                    layerInsetLeft, layerInsetRight, layerInset, layerInset);

            StateListDrawable backgroundDominoStateListDrawable = new StateListDrawable();
            // The focused entry must be added before the wildcard, because StateListDrawable uses
            // the first matching entry and the wildcard matches every state.
            backgroundDominoStateListDrawable.addState(new int[]{android.R.attr.state_focused}, backgroundSelected);
            backgroundDominoStateListDrawable.addState(StateSet.WILD_CARD, background);

            content.setBackground(backgroundDominoStateListDrawable);
        }
    }
}
