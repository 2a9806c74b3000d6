/*
 * Runs the show and hide animations for up to four control-panel views: the side panels use one
 * animation pair and the button and title rows use another. The Builder collects the views, any of
 * which may be null, and an optional listener. build reads the reduced-motion preference, and the
 * constructor loads the four animations, replacing them with empty ones when reduced motion is
 * preferred. Each start method first clears every panel and then animates only the views that are
 * currently VISIBLE. isRunning reports whether the slide-out on the button or title row is still
 * in progress.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;

public class SimpleUpDownSlidingPanelAnimation implements PanelAnimationInterface {


    private LinearLayout controlPanelButtonsLeft;
    private Animation slideIn1;
    private LinearLayout controlPanelLeft;
    private Animation slideIn2;
    private RelativeLayout controlPanelRight;
    private Animation slideOut1;

    private LinearLayout controlPanelTitlesRight;

    private Animation slideOut2;
    /**
     * Optional callbacks that startSlideOutAnimation forwards from slideOut1; build assigns this
     * package-private field directly.
     */
    Animation.AnimationListener listener;

    @Override
    public boolean isRunning() {
        // Fill-after keeps the animation attached to the view after it ends, so hasEnded is what
        // separates a finished slide-out from a running one. A view holding slideIn1, or no
        // animation after clearAll, counts as not running.
        return !slideOut1.hasEnded() && (carriesSlideOut1(controlPanelButtonsLeft) || carriesSlideOut1(controlPanelTitlesRight));
    }

    private boolean carriesSlideOut1(View v) {
        return v != null && v.getAnimation() == slideOut1;
    }

    /**
     * Collects optional views and the end listener; each setter returns the builder for chaining,
     * and any view left unset stays null and is skipped by the animation methods.
     */
    public static class Builder {

        private Animation.AnimationListener listener;
        private Context context;
        private LinearLayout controlPanelLeft;
        private RelativeLayout controlPanelRight;
        private LinearLayout controlPanelButtonsLeft;
        private LinearLayout controlPanelTitlesRight;
        private boolean fast;

        public Builder(Context context, boolean isFast) {
            this.context = context;
            fast = isFast;
        }


        public SimpleUpDownSlidingPanelAnimation build() {
            // The reduced-motion preference is sampled once here, so a later change has no effect
            // on an instance that is already built.
            SimpleUpDownSlidingPanelAnimation result = new SimpleUpDownSlidingPanelAnimation(context, fast, DisplayObserver.getInstance().prefersReducedMotion());
            SimpleUpDownSlidingPanelAnimation.setControlPanelLeft(result, controlPanelLeft);
            SimpleUpDownSlidingPanelAnimation.setControlPanelRight(result, controlPanelRight);
            SimpleUpDownSlidingPanelAnimation.setControlPanelButtonsLeft(result, controlPanelButtonsLeft);
            SimpleUpDownSlidingPanelAnimation.setControlPanelTitlesRight(result, controlPanelTitlesRight);
            result.listener = listener;
            return result;
        }

        public Builder panelButtonsLeft(LinearLayout layout) {
            controlPanelButtonsLeft = layout;
            return this;
        }

        public Builder panelLeft(LinearLayout layout) {
            controlPanelLeft = layout;
            return this;
        }

        public Builder panelRight(RelativeLayout layout) {
            controlPanelRight = layout;
            return this;
        }

        public Builder panelTitlesRight(LinearLayout layout) {
            controlPanelTitlesRight = layout;
            return this;
        }

        public Builder endListener(Animation.AnimationListener animationListener) {
            listener = animationListener;
            return this;
        }
    }

    /**
     * isFast selects the shorter resource variants; reduced motion overrides both with
     * empty_animation_in or empty_animation_out, so the same call sequence still runs.
     */
    private SimpleUpDownSlidingPanelAnimation(Context context, boolean isFast, boolean prefersReducedMotion) {
        final int animIn1 = isFast ? R.anim.slide_in_up_down_fast : R.anim.slide_in_up_down;
        final int animIn2 = isFast ? R.anim.slide_in_down_up_fast : R.anim.slide_in_down_up;

        final int animOut1 = isFast ? R.anim.slide_out_down_up_fast : R.anim.slide_out_down_up;
        final int animOut2 = isFast ? R.anim.slide_out_up_down_fast : R.anim.slide_out_up_down;


        slideIn1 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_in : animIn1);
        slideIn2 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_in : animIn2);

        slideOut1 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_out : animOut1);
        slideOut2 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_out : animOut2);

        // Fill-after keeps each view at its final animated position instead of snapping back when
        // the animation ends.
        slideIn1.setFillAfter(true);
        slideIn2.setFillAfter(true);

        slideOut1.setFillAfter(true);
        slideOut2.setFillAfter(true);
    }

    private static void setControlPanelButtonsLeft(SimpleUpDownSlidingPanelAnimation result, LinearLayout layout) {
        result.controlPanelButtonsLeft = layout;
    }

    private static void setControlPanelLeft(SimpleUpDownSlidingPanelAnimation result, LinearLayout layout) {
        result.controlPanelLeft = layout;
    }

    private static void setControlPanelRight(SimpleUpDownSlidingPanelAnimation result, RelativeLayout layout) {
        result.controlPanelRight = layout;
    }

    private static void setControlPanelTitlesRight(SimpleUpDownSlidingPanelAnimation result, LinearLayout layout) {
        result.controlPanelTitlesRight = layout;
    }

    /**
     * Clears every panel, including ones that will not be animated next because they are no longer
     * visible, so none keeps a fill-after transformation from an earlier animation.
     */
    private void clearAll() {
        if (controlPanelLeft != null) {
            controlPanelLeft.clearAnimation();
        }
        if (controlPanelRight != null) {
            controlPanelRight.clearAnimation();
        }
        if (controlPanelButtonsLeft != null) {
            controlPanelButtonsLeft.clearAnimation();
        }
        if (controlPanelTitlesRight != null) {
            controlPanelTitlesRight.clearAnimation();
        }
    }

    @Override
    public void startSlideInAnimation() {
        clearAll();
        // Side panels use slideIn2 and the button and title rows use slideIn1; one Animation
        // object is shared by the two views of each pair.
        if (controlPanelLeft != null && controlPanelLeft.getVisibility() == View.VISIBLE) {
            controlPanelLeft.startAnimation(slideIn2);
        }

        if (controlPanelRight != null && controlPanelRight.getVisibility() == View.VISIBLE) {
            controlPanelRight.startAnimation(slideIn2);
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
    }

    @Override
    public void startSlideOutAnimation() {
        clearAll();
        if (controlPanelLeft != null) {
            if (controlPanelLeft.getVisibility() == View.VISIBLE) {
                controlPanelLeft.startAnimation(slideOut2);
            }
        }

        if (controlPanelRight != null) {
            if (controlPanelRight.getVisibility() == View.VISIBLE) {
                controlPanelRight.startAnimation(slideOut2);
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

        // The wrapper is attached to slideOut1 only, so the listener follows the button and title
        // rows. If neither of those is VISIBLE, slideOut1 is not started and the listener gets no
        // callbacks. Each call installs a fresh wrapper that replaces the previous one.
        if (listener != null) {
            slideOut1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    listener.onAnimationRepeat(animation);
                }
            });
        }
    }
}
