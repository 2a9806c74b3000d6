/*
 * Makes a full-size "coming up next" bar, reporting clicks as type "coming_up_next_bar". It shows
 * a bordered thumbnail, plus a title and a description split out of one text. Besides the click,
 * it offers a skip path through an optional SkipListener: on TV losing focus skips, and elsewhere
 * tapping the bar outside the card skips. show and hide change root visibility only on a real
 * change and tell an optional VisibilityChangeListener each time. Both listeners are null until
 * their setters are called, and until then their callbacks are skipped.
 */
package tv.calbeto.android.play.control.hot_spot_view.coming_up_next;

import static tv.calbeto.android.play.control.hot_spot_view.HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.IHotSpotIconMapper;
import tv.calbeto.android.play.control.hot_spot_view.VideoHotSpotView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.util.InternalUtils;

public class ComingUpNextBarHotSpotView extends VideoHotSpotView {
    private VisibilityChangeListener visibilityChangeListener;
    private SkipListener skipListener;

    public ComingUpNextBarHotSpotView(Context context, HotSpotView.HotSpotEventListener hotSpotEventListener,
                                      IHotSpotIconMapper iHotSpotIconMapper, int layoutPlayControlResource) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, layoutPlayControlResource);
    }

    private void handleClick(HotSpotData hotSpotData, View view) {
        if (eventExist(CLICK_HOTSPOT_EVENT)) {
            hotSpotEventListener.onEvent(CLICK_HOTSPOT_EVENT.setType("coming_up_next_bar"), hotSpotData);
        }
    }

    @Override
    public void setCLick(final HotSpotData hotSpotData) {
        content.setFocusable(true);
        // Without a linked video neither the click nor any skip wiring is added, so the bar can
        // only take focus.
        if (!TextUtils.isEmpty(hotSpotData.getDetails().getLinkedVideo())) {
            content.setOnClickListener(view -> handleClick(hotSpotData, view));

            if (DeviceManager.getInstance().isTV()) {
                // On TV the card's focus is watched, while touch devices get the skip on root
                // instead. content sits inside root and takes its own clicks, so only taps outside
                // the card reach the skip.
                content.setOnFocusChangeListener((view, hasFocus) -> handleFocusChange(view, hasFocus));
            } else {
                root.setOnClickListener(view -> handleSkip(view));
            }
        }
    }

    // Leaving the bar on TV skips it
    private void handleFocusChange(View view, boolean hasFocus) {
        // Gaining focus does nothing; only a focus loss with a listener set calls skip.
        if (!hasFocus && skipListener != null) {
            skipListener.skip();
        }
    }

    private void handleSkip(View view) {
        if (skipListener != null) {
            skipListener.skip();
        }
    }

    public void setSkipListener(SkipListener skipListener) {
        this.skipListener = skipListener;
    }

    @Override
    public void setContent(HotSpotData hotSpotData, DomainData domainData) {
        if (videoImage != null) {
            if (DeviceManager.getInstance().isMobileDevice()) {
                ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
                // On mobile devices the thumbnail height comes from the mobile bar dimension, and
                // the cast truncates it to whole pixels, for example 120.6 becomes 120.
                layoutParams.height = (int) content.getResources().getDimension(R.dimen.mobile_bar_image_height);
                videoImage.setLayoutParams(layoutParams);
            }

            TextView tvTitle = root.findViewById(R.id.tv_hot_spot_title);
            tvTitle.setTextColor(Color.parseColor("#" + domainData.getSubTitleFontColor()));

            TextView tvContent = root.findViewById(R.id.tv_hot_spot_description);
            tvContent.setTextColor(Color.parseColor("#" + domainData.getFontColor()));

            // The text holds the title followed by the bold description
            String textContent = hotSpotData.getGeneral().getText();
            // Without " <b>" in the text, the whole text is the title and the description is empty. For
            // example, "Up next <b>Pilot</b>" gives the title "Up next" and the description
            // "Pilot"; text after a second " <b>" is dropped.
            String[] contentArray = textContent.split(" <b>");

            tvTitle.setText(contentArray[0]);
            // Every closing bold tag is removed from the description, not only the last one.
            tvContent.setText(contentArray.length > 1 ? contentArray[1].replace("</b>", "") : "");

            TextView tvIcon = root.findViewById(R.id.tv_icon);
            tvIcon.setText(R.string.fa_play);
            tvIcon.setTextColor(Color.parseColor("#" + domainData.getHotspotbgcolor()));
            tvIcon.setAlpha(0.8F);

            videoImage.setContentDescription(hotSpotData.getImagedata().getDescription());
            Glide.with(videoImage.getContext()).load(hotSpotData.getImagedata().getThumb()).diskCacheStrategy(DiskCacheStrategy.ALL).into(videoImage);

            int accentColor = Color.parseColor("#" + domainData.getAccentColor());

            // The border is drawn on the thumbnail alone, with the right-hand radius on all four
            // corners, while the cover view borders the whole card.
            InternalUtils.setupBorderDrawableForView(videoImage,
                    cornerRadiusR, cornerRadiusR,
                    cornerRadiusR, cornerRadiusR,
                    context.getResources().getDimensionPixelOffset(R.dimen.default_card_stroke_width),
                    accentColor);
        }
    }

    @Override
    public List<HotSpotView.HotSpotEvent> getEventList() {
        // An immutable one-element list: only the click event is offered.
        return Collections.singletonList(CLICK_HOTSPOT_EVENT);
    }

    @Override
    public int getCenterLayout() {
        // Center and general placement use the same bar layout.
        return R.layout.general_coming_up_next_bar_hot_spot_layout;
    }

    @Override
    public int getGeneralLayout() {
        return R.layout.general_coming_up_next_bar_hot_spot_layout;
    }

    @Override
    public Pair<Integer, Integer> getCenterLayoutParams() {
        // The bar fills its parent in both placements.
        return new Pair<>(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public Pair<Integer, Integer> getGeneralLayoutParams() {
        return new Pair<>(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean show() {
        boolean isShown = false;
        // Showing needs the play controls visible and the bar not already visible. For example,
        // with the controls visible and root GONE, this shows the bar, returns true and notifies
        // once; a second call then returns false with no callback.
        if (layoutPlayControlView.getVisibility() == View.VISIBLE && root.getVisibility() != View.VISIBLE) {
            root.setVisibility(View.VISIBLE);
            isShown = true;
            if (visibilityChangeListener != null) {
                visibilityChangeListener.onChange(true);
            }
        }
        return isShown;
    }

    @Override
    public void hide() {
        // INVISIBLE counts as not gone here, so hide switches it to GONE and notifies; an already
        // GONE bar is left alone with no callback.
        if (root.getVisibility() != View.GONE) {
            root.setVisibility(View.GONE);
            if (visibilityChangeListener != null) {
                visibilityChangeListener.onChange(false);
            }
        }
    }

    public void setVisibilityChangeListener(VisibilityChangeListener visibilityChangeListener) {
        this.visibilityChangeListener = visibilityChangeListener;
    }

    public interface VisibilityChangeListener {
        /**
         * Called with true from show and false from hide, only when visibility actually changes.
         */
        void onChange(boolean isVisible);
    }

    public interface SkipListener {
        void skip();
    }
}
