/*
 * Fades a group of optional control-panel views in or out together. A Builder collects the views
 * and listeners, and build() creates four animations: fast or normal fades, or empty ones when the
 * display observer reports a preference for reduced motion. Each start call first clears any
 * animation on the views and attaches the caller's listener to the left/right panel animation. It
 * then starts fades only on views that are currently VISIBLE. The left and right panels share one
 * animation, which is the only one carrying a listener, while the other views share a second one.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;

public class FadingPanelAnimation implements PanelAnimationInterface {

    /**
     * Every setter is optional, and a view left unset stays null and is skipped by all the
     * animation calls.
     */
    public static class Builder {

        private final Context context;
        private final boolean fast;
        private View controlPanelLeft;
        private View controlPanelRight;
        private View controlPanelButtonsLeft;
        private View controlPanelTitlesRight;
        private View panelFullScreenBack;
        private View background;
        private AnimationListener endListener;
        private AnimationListener startListener;

        public Builder(Context context, boolean fast) {
            this.context = context;
            this.fast = fast;
        }

        public FadingPanelAnimation build() {
            // Reduced motion is read once here, so a later change of that preference does not
            // affect an instance already built.
            FadingPanelAnimation instance = new FadingPanelAnimation(context, fast, DisplayObserver.getInstance().prefersReducedMotion());
            instance.controlPanelLeft = controlPanelLeft;
            instance.controlPanelRight = controlPanelRight;
            instance.controlPanelButtonsLeft = controlPanelButtonsLeft;
            instance.controlPanelTitlesRight = controlPanelTitlesRight;
            instance.panelFullScreenBack = panelFullScreenBack;
            instance.background = background;
            instance.endListener = endListener;
            instance.startListener = startListener;
            return instance;
        }

        public Builder endListener(AnimationListener endListener) {
            this.endListener = endListener;
            return this;
        }

        public Builder panelBackgroundRight(View background) {
            this.background = background;
            return this;
        }

        public Builder panelButtonsLeft(View panelButtonsLeft) {
            this.controlPanelButtonsLeft = panelButtonsLeft;
            return this;
        }

        public Builder panelFullScreenBack(View panelFullScreenBack) {
            this.panelFullScreenBack = panelFullScreenBack;
            return this;
        }

        public Builder panelLeft(View panelLeft) {
            this.controlPanelLeft = panelLeft;
            return this;
        }

        public Builder panelRight(View panelRight) {
            this.controlPanelRight = panelRight;
            return this;
        }

        public Builder panelTitlesRight(View panelTitlesRight) {
            this.controlPanelTitlesRight = panelTitlesRight;
            return this;
        }

        public Builder startListener(AnimationListener startListener) {
            this.startListener = startListener;
            return this;
        }
    }

    /**
     * slideIn2 and slideOut2 drive the left and right panels and carry the listeners, while
     * slideIn1 and slideOut1 drive the buttons, titles, back and background views.
     */
    private final Animation slideIn1;
    private final Animation slideIn2;
    private final Animation slideOut1;
    private final Animation slideOut2;
    private View controlPanelLeft;
    private View controlPanelRight;
    private View controlPanelButtonsLeft;
    private View controlPanelTitlesRight;
    private View panelFullScreenBack;
    private Animation.AnimationListener startListener;
    private Animation.AnimationListener endListener;
    private View background;

    /**
     * Each in pair loads the same resource twice, as does each out pair, giving separate Animation
     * objects. This way the listener-bearing animation is not shared with the secondary views.
     */
    private FadingPanelAnimation(Context context, boolean fast, boolean reducedMotion) {
        int animIn1 = fast ? R.anim.pure_fadein_fast : R.anim.pure_fadein;
        int animIn2 = fast ? R.anim.pure_fadein_fast : R.anim.pure_fadein;
        int animOut1 = fast ? R.anim.pure_fadeout_fast : R.anim.pure_fadeout;
        int animOut2 = fast ? R.anim.pure_fadeout_fast : R.anim.pure_fadeout;

        slideIn1 = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_in : animIn1);
        slideIn2 = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_in : animIn2);
        slideOut1 = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_out : animOut1);
        slideOut2 = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_out : animOut2);

        // Fill-after keeps each view at the animation's final frame once it ends, until
        // clearAnimation removes it.
        slideIn1.setFillAfter(true);
        slideIn2.setFillAfter(true);
        slideOut1.setFillAfter(true);
        slideOut2.setFillAfter(true);
    }

    /**
     * Removes any animation still attached, including a held fill-after frame, so the next fade
     * starts from the view's normal state.
     */
    private void clearAll() {
        clearAnimation(controlPanelLeft);
        clearAnimation(controlPanelRight);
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
    public boolean isRunning() {
        // This is true only while slideOut2 is attached to the left or right panel and has not
        // ended. Fade-ins and the slideOut1 views never count. The attachment check matters
        // because hasEnded is also false for an animation that was never started.
        return !slideOut2.hasEnded() && (runsSlideOut(controlPanelLeft) || runsSlideOut(controlPanelRight));
    }

    private boolean runsSlideOut(View view) {
        return view != null && view.getAnimation() == slideOut2;
    }

    @Override
    public void startSlideInAnimation() {
        clearAll();
        // startListener never changes after build, so a fresh wrapper replacing the previous one
        // each call still forwards to the same listener. With no listener, slideIn2 keeps whatever
        // listener it had.
        if (startListener != null) {
            slideIn2.setAnimationListener(new AnimationListener() {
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
        // Views that are not VISIBLE get no fade and no fill-after frame, and they still have no
        // animation after clearAll.
        if (controlPanelLeft != null && controlPanelLeft.getVisibility() == View.VISIBLE) {
            controlPanelLeft.startAnimation(slideIn2);
        }
        if (controlPanelRight != null && controlPanelRight.getVisibility() == View.VISIBLE) {
            controlPanelRight.startAnimation(slideIn2);
        }
        // The secondary views use slideIn1, which has no listener, so their fades never reach
        // startListener.
        if (controlPanelButtonsLeft != null && controlPanelButtonsLeft.getVisibility() == View.VISIBLE) {
            controlPanelButtonsLeft.startAnimation(slideIn1);
        }
        if (controlPanelTitlesRight != null && controlPanelTitlesRight.getVisibility() == View.VISIBLE) {
            controlPanelTitlesRight.startAnimation(slideIn1);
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
        if (endListener != null) {
            slideOut2.setAnimationListener(new AnimationListener() {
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
        // If neither side panel is visible, slideOut2 never starts, so endListener is not called
        // and isRunning stays false.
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
            controlPanelTitlesRight.startAnimation(slideOut1);
        }
        if (panelFullScreenBack != null && panelFullScreenBack.getVisibility() == View.VISIBLE) {
            panelFullScreenBack.startAnimation(slideOut1);
        }
        if (background != null && background.getVisibility() == View.VISIBLE) {
            background.startAnimation(slideOut1);
        }
    }
}
