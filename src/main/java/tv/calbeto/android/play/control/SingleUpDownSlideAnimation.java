/*
 * Shows and hides up to five player-control views. controls_wrapper uses the second animation
 * pair, while the button row, title row, full-screen back panel and background share the first
 * pair, loaded from the pure_fadein and pure_fadeout resources unless reduced motion is preferred.
 * The Builder gathers nullable views plus optional start and end listeners, and build passes the
 * reduced-motion preference to the private constructor, which loads the four animations. Each
 * start method clears every view's animation, attaches the relevant listener wrapper, then starts
 * animations only on views that are VISIBLE. isRunning reports whether slideOut1 is still active
 * on any of the four views that carry it.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;

public class SingleUpDownSlideAnimation implements PanelAnimationInterface {


    private View controlPanelButtonsLeft;
    private View controlPanelTitlesRight;
    private View controls_wrapper;
    private View panelFullScreenBack;
    private View background;
    
    /**
     * Pair 1 (slideIn1, slideOut1) is shared by the button row, title row, back panel and
     * background; pair 2 is used only by controls_wrapper. No setFillAfter call is made here, so
     * fill behaviour comes from the animation resources.
     */
    private final Animation slideIn1;
    private final Animation slideIn2;
    private final Animation slideOut1;
    private final Animation slideOut2;
    /**
     * endListener is forwarded from slideOut1 and startListener from slideIn1.
     */
    private Animation.AnimationListener endListener;
    private Animation.AnimationListener startListener;

    @Override
    public boolean isRunning() {
        // controls_wrapper is not checked because it carries slideOut2. A view holding slideIn1,
        // or no animation after clearAll, counts as not running.
        return !slideOut1.hasEnded() && (carriesSlideOut1(controlPanelButtonsLeft) || carriesSlideOut1(controlPanelTitlesRight)
                || carriesSlideOut1(panelFullScreenBack) || carriesSlideOut1(background));
    }

    private boolean carriesSlideOut1(View v) {
        return v != null && v.getAnimation() == slideOut1;
    }

    /**
     * Collects nullable views and listeners; each method returns the builder, and views left unset
     * stay null and are skipped.
     */
    public static class Builder {

        private Animation.AnimationListener endListener;
        private Animation.AnimationListener startListener;
        private final Context context;
        private View controls_wrapper;
        private View controlPanelButtonsLeft;
        private View controlPanelTitlesRight;
        private View panelFullScreenBack;
        private View background;
        private final boolean fast;

        public Builder(Context context, boolean isFast) {
            this.context = context;
            fast = isFast;
        }


        public SingleUpDownSlideAnimation build() {
            // Reduced motion is sampled once at build time; the private static setters are the
            // only writers of the instance's view and listener fields.
            SingleUpDownSlideAnimation result = new SingleUpDownSlideAnimation(context, fast, DisplayObserver.getInstance().prefersReducedMotion());
            SingleUpDownSlideAnimation.setControlsWrapper(result, controls_wrapper);
            SingleUpDownSlideAnimation.setControlPanelButtonsLeft(result, controlPanelButtonsLeft);
            SingleUpDownSlideAnimation.setControlPanelTitlesRight(result, controlPanelTitlesRight);
            SingleUpDownSlideAnimation.setPanelFullScreenBack(result, panelFullScreenBack);
            SingleUpDownSlideAnimation.setBackground(result, background);
            SingleUpDownSlideAnimation.setEndListener(result, endListener);
            SingleUpDownSlideAnimation.setStartListener(result, startListener);
            return result;
        }

        public Builder panelButtonsLeft(View layout) {
            controlPanelButtonsLeft = layout;
            return this;
        }

        public Builder controls_wrapper(View layout) {
            controls_wrapper = layout;
            return this;
        }

        public Builder panelTitlesRight(View layout) {
            controlPanelTitlesRight = layout;
            return this;
        }

        public Builder endListener(Animation.AnimationListener animationListener) {
            endListener = animationListener;
            return this;
        }

        public Builder startListener(Animation.AnimationListener animationListener) {
            startListener = animationListener;
            return this;
        }

        public Builder panelFullScreenBack(View layout) {
            panelFullScreenBack = layout;
            return this;
        }

        /**
         * Stored as the background view and animated with pair 1.
         */
        public Builder panelBackgroundRight(View layout) {
            background = layout;
            return this;
        }
    }

    /**
     * isFast picks the faster resource variants; prefersReducedMotion swaps all four for
     * empty_animation_in or empty_animation_out, so callers and listeners follow the same sequence
     * without the regular animations.
     */
    private SingleUpDownSlideAnimation(Context context, boolean isFast, boolean prefersReducedMotion) {
        final int animIn1 = isFast ? R.anim.pure_fadein_fast : R.anim.pure_fadein;
        final int animIn2 = isFast ? R.anim.slide_in_down_up_fast : R.anim.slide_in_down_up;

        final int animOut1 = isFast ? R.anim.pure_fadeout_fast : R.anim.pure_fadeout;
        final int animOut2 = isFast ? R.anim.slide_out_up_down_fast : R.anim.slide_out_up_down;

        slideIn1 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_in : animIn1);
        slideIn2 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_in : animIn2);

        slideOut1 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_out : animOut1);
        slideOut2 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_out : animOut2);
    }

    private static void setControlPanelButtonsLeft(SingleUpDownSlideAnimation result, View layout) {
        result.controlPanelButtonsLeft = layout;
    }

    private static void setControlsWrapper(SingleUpDownSlideAnimation result, View layout) {
        result.controls_wrapper = layout;
    }

    private static void setControlPanelTitlesRight(SingleUpDownSlideAnimation result, View layout) {
        result.controlPanelTitlesRight = layout;
    }

    private static void setEndListener(SingleUpDownSlideAnimation result, Animation.AnimationListener animationListener) {
        result.endListener = animationListener;
    }

    private static void setStartListener(SingleUpDownSlideAnimation result, Animation.AnimationListener animationListener) {
        result.startListener = animationListener;
    }

    private static void setPanelFullScreenBack(SingleUpDownSlideAnimation result, View layout) {
        result.panelFullScreenBack = layout;
    }

    private static void setBackground(SingleUpDownSlideAnimation result, View layout) {
        result.background = layout;
    }

    /**
     * Called by the listener wrappers when a callback fires, not when the wrapper is created, so
     * the field is read at callback time.
     */
    private static Animation.AnimationListener getEndListener(SingleUpDownSlideAnimation result) {
        return result.endListener;
    }

    private static Animation.AnimationListener getStartListener(SingleUpDownSlideAnimation result) {
        return result.startListener;
    }

    /**
     * Clears all five views, including ones now hidden that will not get a new animation, so no
     * earlier animation stays attached to them.
     */
    private void clearAll() {
        clearAnimation(controls_wrapper);
        clearAnimation(controlPanelButtonsLeft);
        clearAnimation(controlPanelTitlesRight);
        clearAnimation(panelFullScreenBack);
        clearAnimation(background);
    }

    private void clearAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    @Override
    public void startSlideInAnimation() {
        clearAll();
        // The wrapper goes on slideIn1, so start callbacks come only if at least one of the button
        // row, title row, back panel or background is VISIBLE; controls_wrapper uses slideIn2 and
        // never triggers them. The wrapper is attached before any startAnimation call.
        if (startListener != null) {
            slideIn1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    getStartListener(SingleUpDownSlideAnimation.this).onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getStartListener(SingleUpDownSlideAnimation.this).onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    getStartListener(SingleUpDownSlideAnimation.this).onAnimationRepeat(animation);
                }
            });
        }
        // controls_wrapper takes slideIn2, while the other four views take the shared slideIn1.
        if (controls_wrapper != null && controls_wrapper.getVisibility() == View.VISIBLE) {
            controls_wrapper.startAnimation(slideIn2);
        }

        if (controlPanelButtonsLeft != null) {
            if (controlPanelButtonsLeft.getVisibility() == View.VISIBLE) {
                controlPanelButtonsLeft.startAnimation(slideIn1);
            }
        }

        if (controlPanelTitlesRight != null) {
            if (controlPanelTitlesRight.getVisibility() == View.VISIBLE) {
                controlPanelTitlesRight.startAnimation(slideIn1);
            }
        }

        if (panelFullScreenBack != null && panelFullScreenBack.getVisibility() == View.VISIBLE) {
            panelFullScreenBack.startAnimation(slideIn1);
        }

        if (background != null && background.getVisibility() == View.VISIBLE) {
            background.startAnimation(slideIn1);
        }
    }

    @Override
    public void startSlideOutAnimation() {
        clearAll();
        // Same rule for slide-out: endListener is reached only through slideOut1, so if
        // controls_wrapper is the only visible view, the end callbacks never fire.
        if (endListener != null) {
            slideOut1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    getEndListener(SingleUpDownSlideAnimation.this).onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getEndListener(SingleUpDownSlideAnimation.this).onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    getEndListener(SingleUpDownSlideAnimation.this).onAnimationRepeat(animation);
                }
            });
        }
        // controls_wrapper takes slideOut2; the remaining views share slideOut1, whose progress
        // isRunning checks.
        if (controls_wrapper != null) {
            if (controls_wrapper.getVisibility() == View.VISIBLE) {
                controls_wrapper.startAnimation(slideOut2);
            }
        }

        if (controlPanelButtonsLeft != null) {
            if (controlPanelButtonsLeft.getVisibility() == View.VISIBLE) {
                controlPanelButtonsLeft.startAnimation(slideOut1);
            }
        }

        if (controlPanelTitlesRight != null) {
            if (controlPanelTitlesRight.getVisibility() == View.VISIBLE) {
                controlPanelTitlesRight.startAnimation(slideOut1);
            }
        }

        if (panelFullScreenBack != null) {
            if (panelFullScreenBack.getVisibility() == View.VISIBLE) {
                panelFullScreenBack.startAnimation(slideOut1);
            }
        }

        if (background != null) {
            if (background.getVisibility() == View.VISIBLE) {
                background.startAnimation(slideOut1);
            }
        }
    }
}
