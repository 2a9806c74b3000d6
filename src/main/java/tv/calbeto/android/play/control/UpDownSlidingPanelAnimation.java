/*
 * Slides up to six controller panel views in or out together, using three entrance and three exit
 * animations loaded once per instance. The Builder collects the views and the optional start and
 * end listeners; build then reads the reduced-motion preference from DisplayObserver and creates
 * the instance. Each start method first clears the animation from every panel, then starts the
 * matching animation on each panel that is set and VISIBLE. Every animation fills after, so each
 * panel keeps its final transform until the next clear.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;

public class UpDownSlidingPanelAnimation implements PanelAnimationInterface {

    /**
     * Animations come in pairs. slideIn1 and slideOut1 move the left buttons and the full-screen
     * back panel. slideIn2 and slideOut2 move the left and right panels. slideIn3 and slideOut3
     * move the right titles and the background.
     */
    private final Animation slideIn1;
    private final Animation slideIn2;
    private final Animation slideIn3;
    private final Animation slideOut1;

    private final Animation slideOut2;
    private final Animation slideOut3;
    private View background;
    private View controlPanelLeft;

    private View controlPanelRight;
    /**
     * startSlideOutAnimation wraps this listener onto slideOut1. If it is null, no listener is
     * installed.
     */
    private Animation.AnimationListener endListener;
    private View controlPanelButtonsLeft;
    private View controlPanelTitlesRight;
    private View panelFullScreenBack;
    /**
     * startSlideInAnimation wraps this listener onto slideIn2. If it is null, no listener is
     * installed.
     */
    private Animation.AnimationListener startListener;

    /**
     * Resource ids are chosen in three steps, and reduced motion overrides both other settings.
     * First fast picks the quick or normal variant. Then a titleStyle of "top" replaces the third
     * pair with vertical slides. Finally, reduced motion swaps all six for empty animations. For
     * example, fast true with style "top" gives slot 3 slide_in_up_down_fast and
     * slide_out_down_up_fast. Calling titleStyle.equals throws NullPointerException on null, so
     * the style must be non-null.
     */
    private UpDownSlidingPanelAnimation(Context ctx, boolean fast, String titleStyle, boolean prefersReducedMotion) {
        int in = fast ? R.anim.slide_in_from_left_fast : R.anim.slide_in_from_left;
        // Slot 2 always uses the vertical down-up slides, whatever titleStyle is. Only slot 3
        // depends on the style.
        int topTopPanel = fast ? R.anim.slide_in_down_up_fast : R.anim.slide_in_down_up;
        int inRight = fast ? R.anim.slide_in_from_right_fast : R.anim.slide_in_from_right;
        int out = fast ? R.anim.slide_out_to_left_fast : R.anim.slide_out_to_left;
        int topTopPanelOut = fast ? R.anim.slide_out_up_down_fast : R.anim.slide_out_up_down;
        int outRight = fast ? R.anim.slide_out_to_right_fast : R.anim.slide_out_to_right;
        if (titleStyle.equals("top")) {
            inRight = fast ? R.anim.slide_in_up_down_fast : R.anim.slide_in_up_down;
            outRight = fast ? R.anim.slide_out_down_up_fast : R.anim.slide_out_down_up;
        }
        slideIn1 = AnimationUtils.loadAnimation(ctx, prefersReducedMotion ? R.anim.empty_animation_in : in);
        slideIn2 = AnimationUtils.loadAnimation(ctx, prefersReducedMotion ? R.anim.empty_animation_in : topTopPanel);
        slideIn3 = AnimationUtils.loadAnimation(ctx, prefersReducedMotion ? R.anim.empty_animation_in : inRight);
        slideOut1 = AnimationUtils.loadAnimation(ctx, prefersReducedMotion ? R.anim.empty_animation_out : out);
        slideOut2 = AnimationUtils.loadAnimation(ctx, prefersReducedMotion ? R.anim.empty_animation_out : topTopPanelOut);
        slideOut3 = AnimationUtils.loadAnimation(ctx, prefersReducedMotion ? R.anim.empty_animation_out : outRight);
        // With fill-after set, each view holds its animation's end transform after the animation
        // finishes, until clearAll removes the animation.
        this.slideIn1.setFillAfter(true);
        this.slideIn2.setFillAfter(true);
        this.slideIn3.setFillAfter(true);
        this.slideOut1.setFillAfter(true);
        this.slideOut2.setFillAfter(true);
        this.slideOut3.setFillAfter(true);
    }

    /**
     * Removes whatever animation each panel carries, including one still running, before a new
     * slide begins. Panels that were never set are skipped.
     */
    private void clearAll() {
        clearAnimation(controlPanelLeft);
        clearAnimation(controlPanelRight);
        clearAnimation(controlPanelButtonsLeft);
        clearAnimation(controlPanelTitlesRight);
        clearAnimation(panelFullScreenBack);
        clearAnimation(background);
    }

    private void clearAnimation(View v) {
        if (v != null)
            v.clearAnimation();
    }


    @Override
    public boolean isRunning() {
        // Returns true only while slideOut1 has not ended and is still attached to the left
        // buttons or the full-screen back panel. While a slide-in runs, the result is false,
        // because clearAll has already detached slideOut1.
        return !slideOut1.hasEnded() && (carriesSlideOut1(controlPanelButtonsLeft) || carriesSlideOut1(panelFullScreenBack));
    }

    /**
     * The comparison is by reference, so only this exact slideOut1 instance counts.
     */
    private boolean carriesSlideOut1(View v) {
        return v != null && v.getAnimation() == slideOut1;
    }


    @Override
    public void startSlideInAnimation() {
        // Clearing first removes any running or filled-after slide-out from every panel before the
        // new animations start.
        clearAll();
        // The wrapper is rebuilt on every call, replacing the previous one. It sits only on
        // slideIn2, which only the left and right panels use, so if neither of those is set and
        // visible the start listener never fires.
        if (startListener != null) {
            slideIn2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    startListener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    startListener.onAnimationRepeat(animation);

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    startListener.onAnimationStart(animation);
                }
            });
        }

        // A panel is animated only when it is set and VISIBLE. A hidden panel is left with no
        // animation at all, because clearAll has just removed it.
        if (controlPanelLeft != null && controlPanelLeft.getVisibility() == View.VISIBLE) {
            controlPanelLeft.startAnimation(slideIn2);
        }
        if (controlPanelRight != null && controlPanelRight.getVisibility() == View.VISIBLE) {
            // The left and right panels share the same Animation instance, slideIn2.
            controlPanelRight.startAnimation(slideIn2);
        }
        if (controlPanelButtonsLeft != null && controlPanelButtonsLeft.getVisibility() == View.VISIBLE) {
            controlPanelButtonsLeft.startAnimation(slideIn1);
        }
        if (controlPanelTitlesRight != null && controlPanelTitlesRight.getVisibility() == View.VISIBLE) {
            controlPanelTitlesRight.startAnimation(slideIn3);
        }
        if (panelFullScreenBack != null && panelFullScreenBack.getVisibility() == View.VISIBLE) {
            panelFullScreenBack.startAnimation(slideIn1);
        }
        if (background != null && background.getVisibility() == View.VISIBLE) {
            background.startAnimation(slideIn3);
        }
    }


    @Override
    public void startSlideOutAnimation() {
        // Clears in the same way as startSlideInAnimation, so a slide-in still in progress is cut
        // off.
        clearAll();
        // The end listener goes on slideOut1, the same animation isRunning checks. Only the left
        // buttons and the full-screen back panel use it, so if neither is set and visible no end
        // callback arrives.
        if (endListener != null) {
            slideOut1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    endListener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    endListener.onAnimationRepeat(animation);

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    endListener.onAnimationStart(animation);
                }
            });
        }

        if (controlPanelLeft != null && controlPanelLeft.getVisibility() == View.VISIBLE) {
            controlPanelLeft.startAnimation(slideOut2);
        }
        if (controlPanelRight != null && controlPanelRight.getVisibility() == View.VISIBLE) {
            controlPanelRight.startAnimation(slideOut2);
        }
        if (controlPanelButtonsLeft != null && controlPanelButtonsLeft.getVisibility() == View.VISIBLE) {
            controlPanelButtonsLeft.startAnimation(slideOut1);
        }
        if (controlPanelTitlesRight != null && controlPanelTitlesRight.getVisibility() == View.VISIBLE) {
            controlPanelTitlesRight.startAnimation(slideOut3);
        }
        if (panelFullScreenBack != null && panelFullScreenBack.getVisibility() == View.VISIBLE) {
            panelFullScreenBack.startAnimation(slideOut1);
        }
        if (background != null && background.getVisibility() == View.VISIBLE) {
            background.startAnimation(slideOut3);
        }
    }


    /**
     * Context, fast and titleStyle are fixed by the constructor. Every setter is optional and
     * leaves its field null when not called, and the animation skips a null panel.
     */
    public static class Builder {
        private final Context context;
        private final boolean fast;
        private View background;
        private View controlPanelLeft;
        private View controlPanelRight;
        private Animation.AnimationListener endListener;
        private View controlPanelButtonsLeft;
        private View controlPanelTitlesRight;
        private View panelFullScreenBack;
        private final String titleStyle;
        private Animation.AnimationListener startListener;

        public Builder(Context ctx, boolean fast, String titleStyle) {
            context = ctx;
            this.fast = fast;
            this.titleStyle = titleStyle;
        }

        public UpDownSlidingPanelAnimation build() {
            // The reduced-motion preference is read once, here at build time. A later change to it
            // affects only instances built afterwards.
            UpDownSlidingPanelAnimation ret = new UpDownSlidingPanelAnimation(context, fast, titleStyle, DisplayObserver.getInstance().prefersReducedMotion());
            ret.controlPanelLeft = controlPanelLeft;
            ret.controlPanelRight = controlPanelRight;
            ret.controlPanelButtonsLeft = controlPanelButtonsLeft;
            ret.controlPanelTitlesRight = controlPanelTitlesRight;
            ret.panelFullScreenBack = panelFullScreenBack;
            ret.background = background;
            ret.endListener = endListener;
            ret.startListener = startListener;
            return ret;
        }

        public Builder endListener(Animation.AnimationListener listener) {
            endListener = listener;
            return this;
        }

        /**
         * Fills the background field, which moves with slideIn3 and slideOut3 together with the
         * right titles.
         */
        public Builder panelBackgroundRight(View v) {
            background = v;
            return this;
        }

        public Builder panelButtonsLeft(View v) {
            controlPanelButtonsLeft = v;
            return this;
        }

        public Builder panelFullScreenBack(View v) {
            panelFullScreenBack = v;
            return this;
        }

        public Builder panelLeft(View v) {
            controlPanelLeft = v;
            return this;
        }

        public Builder panelRight(View v) {
            controlPanelRight = v;
            return this;
        }

        public Builder panelTitlesRight(View v) {
            controlPanelTitlesRight = v;
            return this;
        }

        public Builder startListener(Animation.AnimationListener listener) {
            startListener = listener;
            return this;
        }
    }


}
