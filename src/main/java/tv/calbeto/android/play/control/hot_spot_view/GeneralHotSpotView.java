/*
 * Base behaviour for a hot spot overlay drawn over the player controls: it inflates one of two
 * layouts into a host ConstraintLayout, positions it, fills it with themed text and an icon, and
 * animates it in and out while reporting events to a listener. The caller is expected to call
 * inflate first, because it sets root and layoutHotSpots, and then bindWithData, which stores the
 * data, fires the play event, applies constraints and calls setContent. show, hide and
 * removeFromView all act on that same root. The autopos value is fixed at construction and picks
 * the edge-docked sliding layout when it is 1 and the centered fading layout otherwise.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.Arrays;
import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.EmptyAnimationListener;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.util.InternalUtils;

/**
 * Subclasses must supply isClickable. The other members have working defaults that can be
 * overridden, as InterstitialHotSpotView does with setContent, bindWithData and requestFocus.
 */
public abstract class GeneralHotSpotView implements HotSpotView {


    /**
     * Value of the domain's auto position setting that docks an edge hot spot to the top of its
     * container. Any other value, or null, docks it to the bottom.
     */
    public static final String AUTO_HOT_SPOT_POSITION_TOP = "top";
    protected final Context context;
    protected final HotSpotEventListener hotSpotEventListener;
    protected final IHotSpotIconMapper hotSpotIconMapper;
    /**
     * Set by inflate. show only animates the hot spot in while this view is visible.
     */
    protected ViewGroup layoutPlayControlView;

    /**
     * The container that root was added to. inflate chooses it by autopos, and it then serves as
     * the constraint parent and as the parent for removal.
     */
    protected ConstraintLayout layoutHotSpots;
    protected HotSpotData hotSpotData;
    /**
     * 1 selects the general, edge-docked layout and animations. Every other value selects the
     * centered layout.
     */
    protected final int autopos;
    protected View root;
    /**
     * Shadow inset passed to InternalUtils.updateBackgroundWithShadow. Top and bottom always use
     * it, while the left and right fields hold either this value or zero.
     */
    protected int layerInset = 10;
    protected int layerInsetLeft = layerInset;
    protected int layerInsetRight = 0;
    /**
     * These hold dimension resource ids, not pixel values, for the left and right corners. Before
     * RTL mirroring the left corners are rounded and the right corners square.
     */
    protected int cornerRadiusL = R.dimen.radius_corner;
    protected int cornerRadiusR = R.dimen.radius_corner_zero;

    public GeneralHotSpotView(Context context, HotSpotEventListener hotSpotEventListener, IHotSpotIconMapper hotSpotIconMapper, int autopos) {
        this.context = context;
        this.hotSpotEventListener = hotSpotEventListener;
        this.hotSpotIconMapper = hotSpotIconMapper;
        this.autopos = autopos;

        // Mirrors the shape for right-to-left layouts: in LTR the left inset is 10 and the right
        // is 0, and in RTL the left is 0 and the right is 10. The assignment order matters,
        // because layerInsetLeft must read layerInsetRight while it is still 0.
        if (DisplayObserver.getInstance().layoutInRTL()) {
            cornerRadiusL = R.dimen.radius_corner_zero;
            cornerRadiusR = R.dimen.radius_corner;
            layerInsetLeft = layerInsetRight;
            layerInsetRight = layerInset;
        }
    }

    @Override
    public List<HotSpotEvent> getEventList() {
        // Builds a fresh list on each call. eventExist checks membership in this list, so an
        // override of this method decides which listener callbacks fire.
        return Arrays.asList(
                HotSpotEvent.SHOW_HOTSPOT_EVENT,
                HotSpotEvent.HIDE_HOTSPOT_EVENT,
                HotSpotEvent.CLICK_HOTSPOT_EVENT,
                HotSpotEvent.PLAY_HOTSPOT_EVENT);
    }

    @Override
    public int getGeneralLayout() {
        return R.layout.general_hot_spot_layout;
    }

    @Override
    public Pair<Integer, Integer> getGeneralLayoutParams() {

        // Edge hot spots span the container's full width and size their height to their content.
        return new Pair<>(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public int getCenterLayout() {
        return R.layout.center_hot_spot_layout;
    }

    @Override
    public Pair<Integer, Integer> getCenterLayoutParams() {
        return new Pair<>(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void inflate(ViewGroup layoutPlayControlView, ConstraintLayout layoutGeneralHotSpot, ConstraintLayout layoutCenterHotSpot) {
        this.layoutPlayControlView = layoutPlayControlView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);


        ConstraintLayout.LayoutParams params;
        if (autopos == 1) {

            layoutHotSpots = layoutGeneralHotSpot;

            // The layout is inflated without a parent and then added with explicit params, so the
            // layout file's own root layout params are not used.
            root = inflater.inflate(getGeneralLayout(), null, false);
            params = new ConstraintLayout.LayoutParams(getGeneralLayoutParams().first, getGeneralLayoutParams().second);
        } else {

            layoutHotSpots = layoutCenterHotSpot;

            root = inflater.inflate(getCenterLayout(), null, false);
            params = new ConstraintLayout.LayoutParams(getCenterLayoutParams().first, getCenterLayoutParams().second);
        }

        // A generated id is required because the ConstraintSet in bindWithData addresses the view
        // by id.
        root.setId(View.generateViewId());
        layoutHotSpots.addView(root, params);

    }

    @Override
    public boolean eventExist(HotSpotEvent event) {
        return getEventList().contains(event);
    }


    @Override
    public void updateView() {

    }

    @Override
    public void bindWithData(HotSpotData hotSpotData, DomainData domainData) {
        this.hotSpotData = hotSpotData;
        // The play event is reported as soon as data is bound, before the view is positioned or
        // shown.
        if (eventExist(HotSpotEvent.PLAY_HOTSPOT_EVENT)) {
            hotSpotEventListener.onEvent(HotSpotEvent.PLAY_HOTSPOT_EVENT, hotSpotData);
        }
        ConstraintSet constraintSet = new ConstraintSet();

        if (autopos == 1) {
            // The null check comes first so that a missing setting falls through to bottom docking
            // instead of throwing.
            if (domainData.getAutoHotSpotPosition() != null && domainData.getAutoHotSpotPosition().equals(AUTO_HOT_SPOT_POSITION_TOP)) {
                // clone copies the container's current constraints, so applyTo keeps the
                // constraints of its other children and only adds the new connection.
                constraintSet.clone(layoutHotSpots);
                constraintSet.connect(root.getId(), ConstraintSet.TOP, layoutHotSpots.getId(), ConstraintSet.TOP);
            } else {
                constraintSet.clone(layoutHotSpots);
                constraintSet.connect(root.getId(), ConstraintSet.BOTTOM, layoutHotSpots.getId(), ConstraintSet.BOTTOM);
            }
            constraintSet.applyTo(layoutHotSpots);

        } else {
            constraintSet.clone(layoutHotSpots);

            // Pinning all four sides to the parent lets the biases below place the view within the
            // remaining free space.
            constraintSet.connect(root.getId(), ConstraintSet.TOP, layoutHotSpots.getId(), ConstraintSet.TOP);
            constraintSet.connect(root.getId(), ConstraintSet.BOTTOM, layoutHotSpots.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(root.getId(), ConstraintSet.START, layoutHotSpots.getId(), ConstraintSet.START);
            constraintSet.connect(root.getId(), ConstraintSet.END, layoutHotSpots.getId(), ConstraintSet.END);

            // posx / posy are percentages of the container, applied as constraint biases
            int hotSpotPosX = hotSpotData.getGeneral().getPosx();
            int hotSpotPosY = hotSpotData.getGeneral().getPosy();
            // Dividing by 100f keeps the fraction: posx 25 and posy 50 give a horizontal bias of
            // 0.25 and a vertical bias of 0.5, where integer division would give 0 for both. A
            // bias of 0 places the view at the start or top, and 1 at the end or bottom.
            constraintSet.getConstraint(root.getId()).layout.verticalBias = hotSpotPosY / 100f;
            constraintSet.getConstraint(root.getId()).layout.horizontalBias = hotSpotPosX / 100f;

            constraintSet.applyTo(layoutHotSpots);

            // This only affects centered hot spots. Both ends take the rounded radius; which field
            // is copied depends on RTL. Both insets take layerInset, so both sides match.
            layerInsetLeft = layerInset;
            layerInsetRight = layerInset;
            if (DisplayObserver.getInstance().layoutInRTL()) {
                cornerRadiusL = cornerRadiusR;
            } else {
                cornerRadiusR = cornerRadiusL;
            }
        }

        // setContent runs last so that it reads the radii and insets set in the centered branch
        // above.
        setContent(hotSpotData, domainData);
    }

    @Override
    public void removeFromView() {
        // With reduced motion, hide makes root GONE at once, but the delayed removal below still
        // waits the full 800 ms.
        hide();
        // detach once the hide animation has had time to run
        root.postDelayed(() -> layoutHotSpots.removeView(root), 800);
    }

    @Override
    public boolean show() {
        // Shows the view only while the control layer is visible and root is not already visible.
        // The return value tells the caller whether anything changed.
        if (layoutPlayControlView.getVisibility() == View.VISIBLE && root.getVisibility() != View.VISIBLE) {
            if (!DisplayObserver.getInstance().prefersReducedMotion()) {
                // root is made visible before the animation starts, so the slide or fade is
                // actually drawn.
                root.setVisibility(View.VISIBLE);
                int id;
                if (autopos == 1) {
                    if (DisplayObserver.getInstance().layoutInRTL()) {
                        // In RTL an edge hot spot enters from the left, otherwise from the right.
                        // Centered hot spots fade in instead.
                        id = R.anim.slide_in_from_left_fast_hot_spot;
                    } else {
                        id = R.anim.slide_in_from_right_fast_hot_spot;
                    }
                } else {
                    id = R.anim.fade_if_fast_hot_spot;
                }
                Animation animation = AnimationUtils.loadAnimation(context, id);
                // fillAfter keeps the final animation frame applied after the animation ends.
                animation.setFillAfter(true);
                animation.setAnimationListener(new EmptyAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (eventExist(HotSpotEvent.SHOW_HOTSPOT_EVENT)) {
                            // The show event waits for the animation to finish. With reduced
                            // motion it fires immediately in the else branch.
                            hotSpotEventListener.onEvent(HotSpotEvent.SHOW_HOTSPOT_EVENT, hotSpotData);
                        }
                    }
                });
                root.startAnimation(animation);

            } else {
                root.setVisibility(View.VISIBLE);
                if (eventExist(HotSpotEvent.SHOW_HOTSPOT_EVENT)) {
                    hotSpotEventListener.onEvent(HotSpotEvent.SHOW_HOTSPOT_EVENT, hotSpotData);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void hide() {
        // Visibility stays unchanged until the out animation ends, so a second call before then
        // starts the animation again.
        if (root.getVisibility() != View.GONE) {
            if (!DisplayObserver.getInstance().prefersReducedMotion()) {
                int id;
                if (autopos == 1) {
                    if (DisplayObserver.getInstance().layoutInRTL()) {
                        id = R.anim.slide_out_to_left_fast_hot_spot;
                    } else {
                        id = R.anim.slide_out_to_right_fast_hot_spot;
                    }
                } else {
                    id = R.anim.fade_out_fast_hot_spot;
                }
                Animation animation = AnimationUtils.loadAnimation(context, id);
                animation.setFillAfter(true);
                animation.setAnimationListener(new EmptyAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (eventExist(HotSpotEvent.HIDE_HOTSPOT_EVENT)) {
                            hotSpotEventListener.onEvent(HotSpotEvent.HIDE_HOTSPOT_EVENT, hotSpotData);
                        }
                        // GONE is set after the listener call, so the listener still sees the view
                        // in its previous state.
                        root.setVisibility(View.GONE);
                    }
                });
                root.startAnimation(animation);

            } else {
                if (eventExist(HotSpotEvent.HIDE_HOTSPOT_EVENT)) {
                    hotSpotEventListener.onEvent(HotSpotEvent.HIDE_HOTSPOT_EVENT, hotSpotData);
                }
                root.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void requestFocus() {

    }

    @Override
    public abstract boolean isClickable();

    /**
     * Fills the title and icon and builds a focus-aware background. It needs root to exist
     * already. Domain colors are hex strings without a leading #, and Color.parseColor throws
     * IllegalArgumentException if one is malformed.
     */
    public void setContent(HotSpotData hotSpotData, DomainData domainData) {
        TextView tvHotSpotTitle = root.findViewById(R.id.tv_hot_spot_title);
        // The title text is rendered from HTML markup.
        tvHotSpotTitle.setText(Html.fromHtml(hotSpotData.getGeneral().getText()));
        tvHotSpotTitle.setTextColor(Color.parseColor("#" + domainData.getHotspotfontcolor()));
        TextView tvIcon = root.findViewById(R.id.tv_icon);
        int iconRes = hotSpotIconMapper.map(hotSpotData.getImagedata().getIcon());
        // A zero id means the mapper found no matching resource, so the icon is blanked rather
        // than passing 0 to setText.
        if (iconRes != 0) {
            tvIcon.setText(iconRes);
        } else {
            tvIcon.setText("");
        }
        tvIcon.setTextColor(Color.parseColor("#" + domainData.getHotspotfontcolor()));
        tvIcon.setAlpha(0.8f);

        int bgColor = Color.parseColor("#" + domainData.getHotspotbgcolor());

        int accentColor = Color.parseColor("#" + domainData.getAccentColor());

        // Two backgrounds are built with the same radii and insets. They differ only in the
        // boolean argument, false here and true below, and the second one is used for the focused
        // state.
        Drawable drawableNormal = InternalUtils.updateBackgroundWithShadow(
                tvHotSpotTitle,
                bgColor,
                accentColor,
                false,
                cornerRadiusL, cornerRadiusL, cornerRadiusR, cornerRadiusR,
                Color.parseColor("#" + domainData.getUishadowcolor()),
                layerInsetLeft,
                layerInsetRight,
                layerInset,
                layerInset);

        Drawable drawableFocused = InternalUtils.updateBackgroundWithShadow(
                tvHotSpotTitle,
                bgColor,
                accentColor,
                true,
                cornerRadiusL, cornerRadiusL, cornerRadiusR, cornerRadiusR,
                Color.parseColor("#" + domainData.getUishadowcolor()),
                layerInsetLeft,
                layerInsetRight,
                layerInset,
                layerInset);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The focused entry is added first because a StateListDrawable uses the first matching
        // entry, and the empty state set matches everything.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawableFocused);
        stateListDrawable.addState(new int[]{}, drawableNormal);

        tvHotSpotTitle.setBackground(stateListDrawable);

        // The base title is not focusable. A subclass that takes clicks has to enable focus
        // itself.
        tvHotSpotTitle.setFocusable(false);
        tvHotSpotTitle.setFocusableInTouchMode(false);
    }


}
