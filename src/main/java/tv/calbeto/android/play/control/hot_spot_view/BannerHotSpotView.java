/*
 * Shows a hot spot as an image banner. bindWithData adds a new ImageView to the
 * cl_hot_spot_background layout, then setContent sizes it as a percentage of the hot spot layout's
 * width, loads the thumbnail with Glide, and tints and shadows it with the domain colors. setCLick
 * attaches a listener only when the hot spot has a link. A click is reported to the event listener
 * as CLICK_HOTSPOT_EVENT typed "banner", and only if eventExist accepts that event. updateView
 * waits for the next layout pass, then rebuilds the banner from the stored data.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;


import ui.snackbar.DelegatingClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.core.graphics.drawable.DrawableCompat;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.util.InternalUtils;

public class BannerHotSpotView extends GeneralHotSpotView {
    /**
     * Null until bindWithData runs. updateView later swaps in a new ImageView, so any reference to
     * an earlier instance goes stale.
     */
    private ImageView banner;
    private ConstraintLayout content;
    /**
     * Stored together with hotSpotDomainData so that updateView can rebuild without arguments.
     * updateView must therefore come after bindWithData, or these fields and content are still
     * null.
     */
    private HotSpotData hotSpotData;
    private DomainData hotSpotDomainData;

    public BannerHotSpotView(Context context, HotSpotView.HotSpotEventListener hotSpotEventListener, IHotSpotIconMapper iHotSpotIconMapper, int i) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, i);
    }

    // Entry point used by the shared click listener set in setCLick.
    public static void forwardClick(BannerHotSpotView bannerView, HotSpotData data, View view) {
        bannerView.onBannerClick(data, view);
    }

    private void onBannerClick(HotSpotData data, View view) {
        HotSpotView.HotSpotEvent hotSpotEvent = HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT;
        // If the event is not registered, the click is dropped silently.
        if (eventExist(hotSpotEvent)) {
            hotSpotEventListener.onEvent(hotSpotEvent.setType("banner"), data);
        }
    }

    @Override
    public void setContent(HotSpotData data, DomainData domainData) {
        // setContent does nothing until bindWithData has created the banner.
        if (banner != null) {
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            // Width is the maxw percentage of the hot spot layout width, with integer division.
            // For example, a layout 1000 px wide and maxw 40 gives 400 px, and 999 px with maxw 33
            // gives 329. If the layout is not yet measured, getWidth is 0 and so is the banner
            // width; updateView recomputes it after a layout pass.
            layoutParams.width = (layoutHotSpots.getWidth() * data.getGeneral().getMaxw().intValue()) / 100;
            banner.requestLayout();
            banner.setBackgroundResource(R.drawable.center_hot_spot_background);
            Glide.with(banner.getContext()).load(data.getImagedata().getThumbBanner()).diskCacheStrategy(DiskCacheStrategy.ALL).into(banner);
            // Both views are hidden because the banner image takes the place of the title and
            // icon.
            root.findViewById(R.id.tv_hot_spot_title).setVisibility(View.GONE);
            root.findViewById(R.id.tv_icon).setVisibility(View.GONE);
            // A "#" is prepended, so the domain color is expected without one. Color.parseColor
            // throws IllegalArgumentException on a malformed or missing value.
            int hotSpotColor = Color.parseColor("#" + domainData.getHotspotbgcolor());
            Drawable background = banner.getBackground();
            DrawableCompat.setTint(background, hotSpotColor);
            banner.setBackground(background);
            // The tinted resource background is set first, and then this call replaces it.
            // updateBackgroundWithShadow receives the banner itself along with the hot spot,
            // accent and shadow colors and the corner and inset sizes inherited from the
            // superclass.
            banner.setBackground(InternalUtils.updateBackgroundWithShadow(banner, hotSpotColor, Color.parseColor("#" + domainData.getAccentColor()), false, cornerRadiusL, cornerRadiusL, cornerRadiusR, cornerRadiusR, Color.parseColor("#" + domainData.getUishadowcolor()), layerInsetLeft, layerInsetRight, layerInset, layerInset));
        }
    }

    private void setCLick(final HotSpotData data) {
        // The banner becomes focusable whether or not it gets a listener, so requestFocus can land
        // on it either way.
        banner.setFocusable(true);
        // A null or empty link leaves the banner with no click listener, so no click event can be
        // reported for it.
        if (data.getGeneral().getLink() != null && !data.getGeneral().getLink().isEmpty()) {
            // The data captured here is the argument passed in, so a click reports the hot spot
            // given when the listener was attached.
            banner.setOnClickListener(new DelegatingClickListener(3, this, data));
        }
    }

    @Override
    public void bindWithData(HotSpotData data, DomainData domainData) {
        // The superclass binds first; root is read only after it returns.
        super.bindWithData(data, domainData);
        hotSpotData = data;
        hotSpotDomainData = domainData;
        ConstraintLayout constraintLayout = (ConstraintLayout) root.findViewById(R.id.cl_hot_spot_background);
        content = constraintLayout;
        // Every bind adds another ImageView to content. Binding twice leaves the earlier one in
        // the layout while only the newest is held in banner.
        ImageView imageView = new ImageView(root.getContext());
        banner = imageView;
        imageView.setId(View.generateViewId());
        // -2 is WRAP_CONTENT for both dimensions; setContent then overrides the width.
        content.addView(banner, new ConstraintLayout.LayoutParams(-2, -2));
        // CENTER shows the image unscaled. The rebuilt banner in updateView uses FIT_CENTER
        // instead.
        banner.setScaleType(ImageView.ScaleType.CENTER);
        setContent(data, domainData);
        setCLick(data);
    }

    @Override
    public boolean isClickable() {
        // Reports clickable even when setCLick attached no listener because the link was empty.
        return true;
    }

    @Override
    public void requestFocus() {
        View view = banner;
        if (view != null) {
            view.requestFocus();
        }
    }

    @Override
    public void updateView() {
        // The work is deferred to the next global layout so that layoutHotSpots has its real
        // width. The listener removes itself first, so each updateView call rebuilds exactly once.
        layoutHotSpots.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutHotSpots.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The old banner is removed and replaced rather than restyled, and each
                // replacement gets a freshly generated id.
                content.removeView(banner);
                banner = new ImageView(root.getContext());
                banner.setId(View.generateViewId());
                content.addView(banner, new ConstraintLayout.LayoutParams(-2, -2));
                // FIT_CENTER scales the image to fit its bounds.
                banner.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                layoutParams.width = (layoutHotSpots.getWidth() * hotSpotData.getGeneral().getMaxw().intValue()) / 100;
                banner.requestLayout();
                banner.setBackgroundResource(R.drawable.center_hot_spot_background);
                Glide.with(banner.getContext()).load(hotSpotData.getImagedata().getThumbBanner()).diskCacheStrategy(DiskCacheStrategy.ALL).into(banner);
                int hotSpotColor = Color.parseColor("#" + hotSpotDomainData.getHotspotbgcolor());
                Drawable background = banner.getBackground();
                DrawableCompat.setTint(background, hotSpotColor);
                banner.setBackground(background);
                banner.setBackground(InternalUtils.updateBackgroundWithShadow(banner, hotSpotColor, Color.parseColor("#" + hotSpotDomainData.getAccentColor()), false, cornerRadiusL, cornerRadiusL, cornerRadiusR, cornerRadiusR, Color.parseColor("#" + hotSpotDomainData.getUishadowcolor()), layerInsetLeft, layerInsetRight, layerInset, layerInset));
                // The listener is attached again because the previous one belonged to the removed
                // view. The title and icon are not hidden again here, since setContent already hid
                // them.
                setCLick(hotSpotData);
            }
        });
    }
}
