/*
 * Keeps the drawables of a MaterialCardView in step with its shape and checked state. The
 * constructor reads the corner radius and motion settings, and setShapeAppearance pushes one shape
 * to the background, checked-layer and ripple drawables. updateBackground sets the card's
 * background and foreground, each wrapped in compatibility insets. The checked icon is layer 2 of
 * a lazily built LayerDrawable (ripple, checked shape, icon); updateLayerInsets places it by
 * gravity and layout direction, and animateChecked fades it with a duration scaled to the distance
 * still to travel. getMaxCornerInset and hasCornerOverlapPadding feed all of the inset math.
 */
package app.ui.card;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.media3.ui.k_2;

import com.google.android.material.card.MaterialCardView;

import animation.AnimationDefaults;

import consent.ConsentFlags;

import drawablesupport.DrawableSupport;

import material.Attributes;
import material.Ids;
import material.Styleables;
import material.Styles;

import motion.MotionResolver;

import ripple.RippleStates;

import java.util.WeakHashMap;

import shape.CutCorner;
import shape.RoundCorner;
import shape.ShapeAppearance;
import shape.ShapedDrawable;

import viewsupport.ViewAnimation;
import viewsupport.ViewSupport;

public final class CardViewHelper {
    /**
     * Used to find how far a rounded corner's arc cuts into the content: r × (1 − 0.7071), about
     * 0.293 × r.
     */
    public static final double COS_45_DEGREES = Math.cos(Math.toRadians(45.0D));
    /**
     * Created only on API 28 and below; on newer releases this is null, so clearing the checked
     * icon leaves checkedDrawable null there.
     */
    public static final ColorDrawable TRANSPARENT_COLOR_DRAWABLE = Build.VERSION.SDK_INT <= 28 ? new ColorDrawable() : null;
    public final MaterialCardView card;
    public final Rect contentPadding;
    public final ShapedDrawable cardBackground;
    public final ShapedDrawable checkedLayerShape;
    public ColorStateList strokeColor;
    public ShapeAppearance shapeAppearance;
    public Drawable checkedDrawable;
    public Drawable foregroundDrawable;
    public ColorStateList checkedIconTint;
    public LayerDrawable layerDrawable;
    /**
     * Subtracted together with insetBase from the width or height to place the far side of the
     * checked layer in updateLayerInsets.
     */
    public int insetOffset;
    /**
     * Margin between the card edge and the checked layer on the side it is anchored to.
     */
    public int insetBase;
    public ShapedDrawable rippleShapeDrawable;
    public RippleDrawable rippleDrawable;
    public ColorStateList rippleColor;
    /**
     * When true, updateBackground leaves the card background alone and only replaces the
     * foreground.
     */
    public boolean backgroundOverridden;
    public ValueAnimator checkAnimator;
    public final TimeInterpolator checkInterpolator;
    public boolean pendingLayout;
    public final int showDuration;
    public final int hideDuration;
    /**
     * Fade progress of the checked icon: 0 when hidden and 1 when shown. Each new animation starts
     * from this value.
     */
    public float checkedProgress;
    public int hostPadding;
    /**
     * Bit mask that updateLayerInsets tests for end (8388613) and bottom (80) gravity.
     */
    public int gravity;

    public CardViewHelper(MaterialCardView card, AttributeSet attrs, int defStyleAttr) {
        int defStyleRes = MaterialCardView.p;
        contentPadding = new Rect();
        backgroundOverridden = false;
        checkedProgress = 0.0F;
        this.card = card;
        cardBackground = new ShapedDrawable(card.getContext(), attrs, defStyleAttr, defStyleRes);
        this.cardBackground.initElevationOverlay(card.getContext());
        this.cardBackground.applyDefaultShadow();
        // Starts from the shape the background already has, so only the corner size is overridden,
        // and only when cardCornerRadius is set.
        ShapeAppearance.Builder shapeAppearanceBuilder = this.cardBackground.state.shapeAppearance.toBuilder();
        TypedArray attributes = card.getContext().obtainStyledAttributes(attrs, Styleables.CardView, defStyleAttr, Styles.CardView);
        if (attributes.hasValue(Styleables.CardView_cardCornerRadius)) {
            shapeAppearanceBuilder.setAllCornerSizes(attributes.getDimension(Styleables.CardView_cardCornerRadius, 0.0F));
        }

        // Must be assigned before setShapeAppearance on the next line, or that call would skip it
        // through its null check.
        this.checkedLayerShape = new ShapedDrawable();
        this.setShapeAppearance(shapeAppearanceBuilder.build());
        this.checkInterpolator = MotionResolver.resolveInterpolator(card.getContext(), Attributes.motionEasingLinearInterpolator, AnimationDefaults.LINEAR_INTERPOLATOR);
        // Show and hide durations come from theme motion attributes, with 300 passed as the
        // default.
        this.showDuration = MotionResolver.resolveDuration(card.getContext(), Attributes.motionDurationShort2, 300);
        this.hideDuration = MotionResolver.resolveDuration(card.getContext(), Attributes.motionDurationShort1, 300);
        // Recycled only after the last read; the TypedArray must not be used after this.
        attributes.recycle();
    }

    /**
     * A round corner gives cornerSize × (1 − cos45), so 16 gives about 4.69. A cut corner gives
     * half its size, so 16 gives 8. Any other corner type gives 0.
     */
    public static float getShapeEdgeInset(ConsentFlags edge, float cornerSize) {
        return edge instanceof RoundCorner ? (float)((double)cornerSize * (1.0D - COS_45_DEGREES)) : (edge instanceof CutCorner ? cornerSize / 2.0F : 0.0F);
    }

    /**
     * Returns the largest of the four corner insets, each using its own size measured against the
     * background's current bounds. For example, round 16, cut 16, 0 and 0 give max(4.69, 8, 0, 0)
     * = 8.
     */
    public final float getMaxCornerInset() {
        ConsentFlags topLeftCorner = this.shapeAppearance.topLeftCorner;
        ShapedDrawable shapeDrawable = this.cardBackground;
        float topLeftInset = getShapeEdgeInset(topLeftCorner, shapeDrawable.getTopLeftCornerSize());
        float topRightInset = getShapeEdgeInset(this.shapeAppearance.topRightCorner, this.cardBackground.state.shapeAppearance.topRightCornerSize.getSize(this.cardBackground.getBoundsRect()));
        float bottomRightInset = getShapeEdgeInset(this.shapeAppearance.bottomRightCorner, this.cardBackground.state.shapeAppearance.bottomRightCornerSize.getSize(this.cardBackground.getBoundsRect()));
        float bottomLeftInset = getShapeEdgeInset(this.shapeAppearance.bottomLeftCorner, this.cardBackground.state.shapeAppearance.bottomLeftCornerSize.getSize(this.cardBackground.getBoundsRect()));
        return Math.max(Math.max(topLeftInset, topRightInset), Math.max(bottomRightInset, bottomLeftInset));
    }

    /**
     * Built once and cached. The ripple takes rippleColor at creation time and a shape drawable
     * made from the current shapeAppearance.
     */
    public final LayerDrawable getCheckedLayer() {
        if (this.rippleDrawable == null) {
            int[] colors = RippleStates.STATE_SET;
            this.rippleShapeDrawable = new ShapedDrawable(this.shapeAppearance);
            this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.rippleShapeDrawable);
        }

        if (this.layerDrawable == null) {
            this.layerDrawable = new LayerDrawable(new Drawable[]{this.rippleDrawable, this.checkedLayerShape, this.checkedDrawable});
            // Layer 2, the checked icon, gets an id so setCheckedIcon can later swap it through
            // setDrawableByLayerId.
            this.layerDrawable.setId(2, Ids.mtrl_card_checked_layer_id);
        }
        return this.layerDrawable;
    }

    /**
     * With compat padding, the vertical inset is ceil(maxElevation × 1.5 + cornerInset) and the
     * horizontal inset is ceil(maxElevation + cornerInset); elevation 4 with no corner padding
     * gives 6 top and bottom and 4 left and right. Without compat padding, all four insets are 0.
     */
    public final CardInsetDrawable wrapInInset(Drawable drawable) {
        int inset = 0;
        int insetHorizontal = 0;
        if (this.card.getUseCompatPadding()) {
            inset = (int)Math.ceil(this.card.getMaxCardElevation() * 1.5F + (this.hasCornerOverlapPadding() ? this.getMaxCornerInset() : 0.0F));
            insetHorizontal = (int)Math.ceil(this.card.getMaxCardElevation() + (this.hasCornerOverlapPadding() ? this.getMaxCornerInset() : 0.0F));
        }
        return new CardInsetDrawable(drawable, insetHorizontal, inset, insetHorizontal, inset);
    }

    /**
     * Does nothing until getCheckedLayer has built the layer list. The compat insets here are the
     * wrapInInset amounts doubled before rounding up, one per side, so elevation 4 gives 12
     * vertical and 8 horizontal.
     */
    public final void updateLayerInsets(int width, int height) {
        if(this.layerDrawable != null) {
            int insetVertical = 0, insetHorizontal = 0;
            if (this.card.getUseCompatPadding()) {
                insetVertical = (int) Math.ceil((this.card.getMaxCardElevation() * 1.5F +
                        (this.hasCornerOverlapPadding() ? this.getMaxCornerInset() : 0.0F)) * 2.0F);
                insetHorizontal = (int) Math.ceil((this.card.getMaxCardElevation() +
                        (this.hasCornerOverlapPadding() ? this.getMaxCornerInset() : 0.0F)) * 2.0F);
            }

            // Places the checked layer according to the horizontal (end) and vertical (bottom) gravity.
            int paddingLeft = (this.gravity & 8388613) == 8388613 ? width - this.insetBase - insetOffset - insetHorizontal :
                    this.insetBase;
            // With bottom gravity, height 200, insetBase 16, insetOffset 24 and no compat inset,
            // top = 200 − 16 − 24 = 160 and bottom = 16, leaving a 24-tall box 16 above the bottom
            // edge. Without bottom gravity the two values swap.
            int paddingTop = (this.gravity & 80) == 80 ? height - this.insetBase - insetOffset - insetVertical : this.insetBase;
            int paddingRight = (this.gravity & 8388613) == 8388613 ? this.insetBase :
                    width - this.insetBase - insetOffset - insetHorizontal;
            int paddingBottom = (this.gravity & 80) == 80 ? this.insetBase : height - this.insetBase - insetOffset - insetVertical;
            WeakHashMap<View, ViewAnimation> viewPropertyAnimatorCompatMap = ViewSupport.viewAnimators;
            // Mirrors the horizontal insets for right-to-left layouts.
            if (ViewSupport.LayoutDirections.getLayoutDirection(card) == View.LAYOUT_DIRECTION_RTL) {
                int temp = paddingRight;
                paddingRight = paddingLeft;
                paddingLeft = temp;
            }
            // Index 2 is the checked icon in the order set by getCheckedLayer.
            this.layerDrawable.setLayerInset(2, paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Does nothing when there is no checked drawable. An animated run starts from checkedProgress,
     * and its duration is scaled by the fraction left to go; checking at progress 0.4 with
     * showDuration 300 takes 300 × 0.6 = 180 ms.
     */
    public final void animateChecked(boolean checked, boolean animate) {
        if (this.checkedDrawable != null) {
            if (animate) {
                float end = checked ? 1.0F : 0.0F;
                float remainingAnimatedFraction = checked ? 1.0F - this.checkedProgress : this.checkedProgress;
                // Any running animator is cancelled first, so only one drives the icon at a time.
                if (this.checkAnimator != null) {
                    this.checkAnimator.cancel();
                    this.checkAnimator = null;
                }

                this.checkAnimator = ValueAnimator.ofFloat(new float[]{this.checkedProgress, end});
                this.checkAnimator.addUpdateListener(new k_2(this, 1));
                this.checkAnimator.setInterpolator(this.checkInterpolator);
                this.checkAnimator.setDuration((long)((float)(checked ? this.showDuration : this.hideDuration) * remainingAnimatedFraction));
                this.checkAnimator.start();
            } else {
                // Without animation, alpha and progress jump straight to the end state.
                this.checkedDrawable.setAlpha(checked ? 255 : 0);
                this.checkedProgress = checked ? 1.0F : 0.0F;
            }

        }
    }

    /**
     * The icon is mutated before tinting, so the tint does not spread to other drawables sharing
     * its constant state. It is then snapped to the card's current checked state without
     * animation.
     */
    public final void setCheckedIcon(Drawable checkedIcon) {
        if (checkedIcon != null) {
            this.checkedDrawable = checkedIcon.mutate();
            DrawableSupport.Tinting.setTintList(this.checkedDrawable, this.checkedIconTint);
            this.animateChecked(this.card.isChecked(), false);
        } else {
            this.checkedDrawable = TRANSPARENT_COLOR_DRAWABLE;
        }

        // If the layer list already exists, the icon is swapped in place. Otherwise
        // getCheckedLayer picks up the new checkedDrawable when it builds the list.
        if (this.layerDrawable != null) {
            this.layerDrawable.setDrawableByLayerId(Ids.mtrl_card_checked_layer_id, this.checkedDrawable);
        }
    }

    public final void setShapeAppearance(ShapeAppearance shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        this.cardBackground.setShapeAppearanceModel(shapeAppearance);
        // Shadow drawing is on only for shapes the background does not report as a round rect.
        this.cardBackground.shadowDrawingEnabled = !this.cardBackground.isRoundRect();
        // The checked shape always exists once the constructor has run. The ripple shape exists
        // only after getCheckedLayer, so it is updated only from then on.
        if (this.checkedLayerShape != null) {
            this.checkedLayerShape.setShapeAppearanceModel(shapeAppearance);
        }
        if (this.rippleShapeDrawable != null) {
            this.rippleShapeDrawable.setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * True only when corner overlap prevention and compat padding are both on and the background
     * is a round rect.
     */
    public final boolean hasCornerOverlapPadding() {
        return this.card.getPreventCornerOverlap() && this.cardBackground.isRoundRect() && this.card.getUseCompatPadding();
    }

    public final void updateContentPadding() {
        // The corner inset is used when overlap prevention is on for a non-round-rect shape, or
        // when hasCornerOverlapPadding holds. It is reduced by (1 − cos45) × radius when
        // prevention and compat padding are both on, then truncated to int. For example,
        // prevention on, compat off and a largest corner inset of 8 give 8 − 0 = 8.
        int vInset = (int)(((!this.card.getPreventCornerOverlap() || this.cardBackground.isRoundRect()) && !this.hasCornerOverlapPadding() ? 0.0F : this.getMaxCornerInset()) - (!this.card.getPreventCornerOverlap() || !this.card.getUseCompatPadding() ? 0.0F : (float)((1.0D - COS_45_DEGREES) * (double)this.card.getCardViewRadius())));
        // Adds the same inset to all four sides of contentPadding and passes the four sums to
        // card.g.
        this.card.g(this.contentPadding.left + vInset, this.contentPadding.top + vInset, this.contentPadding.right + vInset, this.contentPadding.bottom + vInset);
    }

    /**
     * Unless the background was overridden, the card background becomes the inset-wrapped
     * cardBackground. The foreground is replaced with the inset-wrapped foregroundDrawable on
     * every call.
     */
    public final void updateBackground() {
        if (!this.backgroundOverridden) {
            this.card.setBackgroundInternal(this.wrapInInset(this.cardBackground));
        }

        this.card.setForeground(this.wrapInInset(this.foregroundDrawable));
    }
}
