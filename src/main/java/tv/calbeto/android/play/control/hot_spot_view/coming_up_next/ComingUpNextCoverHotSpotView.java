/*
 * Makes a "coming up next" cover card: a video card whose title is rendered from HTML markup, with
 * a thumbnail, a play icon and an accent-colored border, reporting clicks as type
 * "coming_up_next_cover". It reuses the video binding order and overrides only the content and
 * click steps. forwardClick lets a dispatcher report the same click without a tap. Only the click
 * event is listed, and both placements use one layout.
 */
package tv.calbeto.android.play.control.hot_spot_view.coming_up_next;

import static tv.calbeto.android.play.control.hot_spot_view.HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.IHotSpotIconMapper;
import tv.calbeto.android.play.control.hot_spot_view.VideoHotSpotView;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.util.InternalUtils;

public class ComingUpNextCoverHotSpotView extends VideoHotSpotView {

    public ComingUpNextCoverHotSpotView(Context context, HotSpotView.HotSpotEventListener hotSpotEventListener,
                                        IHotSpotIconMapper iHotSpotIconMapper, int layoutPlayControlResource) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, layoutPlayControlResource);
    }

    /**
     * Static entry for HotSpotClickDispatcher: the same as a click on the cover.
     */
    public static void forwardClick(ComingUpNextCoverHotSpotView hotSpotView, HotSpotData hotSpotData, View view) {
        hotSpotView.handleClick(hotSpotData, view);
    }

    private void handleClick(HotSpotData hotSpotData, View view) {
        if (eventExist(CLICK_HOTSPOT_EVENT)) {
            hotSpotEventListener.onEvent(CLICK_HOTSPOT_EVENT.setType("coming_up_next_cover"), hotSpotData);
        }
    }

    @Override
    public void setCLick(final HotSpotData hotSpotData) {
        content.setFocusable(true);
        // As in the video parent, only a non-empty linked video makes the card report clicks; the
        // card can take focus either way.
        if (!TextUtils.isEmpty(hotSpotData.getDetails().getLinkedVideo())) {
            content.setOnClickListener(view -> handleClick(hotSpotData, view));
        }
    }

    @Override
    public void setContent(HotSpotData hotSpotData, DomainData domainData) {
        if (videoImage != null) {
            TextView tvContent = root.findViewById(R.id.tv_hot_spot_title);
            // Html.fromHtml turns markup into styled text; for example "Up next <b>Pilot</b>"
            // shows Pilot in bold.
            tvContent.setText(Html.fromHtml(hotSpotData.getGeneral().getText()));
            tvContent.setTextColor(Color.parseColor("#" + domainData.getHotspotfontcolor()));

            TextView tvIcon = root.findViewById(R.id.tv_icon);
            tvIcon.setText(R.string.fa_play);
            tvIcon.setTextColor(Color.parseColor("#" + domainData.getHotspotbgcolor()));
            tvIcon.setAlpha(0.8F);

            // Glide's ALL strategy caches both the fetched image and its transformed version on
            // disk.
            Glide.with(videoImage.getContext()).load(hotSpotData.getImagedata().getThumb()).diskCacheStrategy(DiskCacheStrategy.ALL).into(videoImage);

            int accentColor = Color.parseColor("#" + domainData.getAccentColor());

            // The border covers the whole card, using the left radius for the first two corners
            // and the right radius for the last two. Since this setContent replaces the parent's,
            // no focus-dependent background is set.
            InternalUtils.setupBorderDrawableForView(content,
                    cornerRadiusL, cornerRadiusL,
                    cornerRadiusR, cornerRadiusR,
                    context.getResources().getDimensionPixelOffset(R.dimen.default_card_stroke_width),
                    accentColor);
        }
    }

    @Override
    public List<HotSpotView.HotSpotEvent> getEventList() {
        // An immutable one-element list holding only the click event.
        return Collections.singletonList(CLICK_HOTSPOT_EVENT);
    }

    @Override
    public int getCenterLayout() {
        return R.layout.general_coming_up_next_cover_hot_spot_layout;
    }

    @Override
    public int getGeneralLayout() {
        return R.layout.general_coming_up_next_cover_hot_spot_layout;
    }
}
