/*
 * Animates a set of playback controls in and out together: a center view fades while lists of left
 * and right panels slide. In a right-to-left layout the slide directions are swapped, and when
 * reduced motion is preferred every animation is replaced by an empty one. Instances come from
 * Builder, which gathers the views and listeners and records the starting alpha of the center view
 * and of the first view in each panel. startInAnimation restores those alphas before animating in.
 * When the slide out to the left finishes, every view's alpha is set to zero. Both start methods
 * first clear any running animation.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;

public class PlaybackControllersAnimation {

  private final Animation fadeIn;
  private final Animation fadeOut;
  private final Animation slideInFL;
  private final Animation slideInFR;
  private final Animation slideOutTL;
  private final Animation slideOutTR;

  /**
   * These are assigned only by Builder.build. Until then they are null, and both start methods
   * fail on them.
   */
  private List<View> panelLeft;
  private View centerView;
  private List<View> panelRight;
  private Animation.AnimationListener startListener;
  private Animation.AnimationListener endListener;

  /**
   * Alphas captured in Builder.build and reapplied on each animation in. They stay 0 when the
   * center view is null or a panel list is empty.
   */
  private float centerViewAlpha = 0.0f;
  private float panelLeftAlpha = 0.0f;
  private float panelRightAlpha = 0.0f;

  public PlaybackControllersAnimation(Context context, boolean reducedMotion) {
    this(context, true, reducedMotion);
  }

  /**
   * The public constructor always passes fast as true, so only the resources named with a fast
   * suffix are loaded, unless reduced motion replaces them.
   */
  private PlaybackControllersAnimation(Context context, boolean fast, boolean reducedMotion) {
    boolean isRtl = DisplayObserver.getInstance().layoutInRTL();

    int fadeInId = fast ? R.anim.pure_fadein_fast : R.anim.pure_fadein;
    int fadeOutId = fast ? R.anim.pure_fadeout_fast : R.anim.pure_fadeout;
    // In a right-to-left layout the left panels sit on the right, so they slide in from the right
    // edge, and the right panels mirror that.
    int slideLeftInId = isRtl ? (fast ? R.anim.slide_fade_in_from_right_fast : R.anim.slide_fade_in_from_right) : (fast ? R.anim.slide_fade_in_from_left_fast : R.anim.slide_fade_in_from_left);
    int slideRightInId = isRtl ? (fast ? R.anim.slide_fade_in_from_left_fast : R.anim.slide_fade_in_from_left) : (fast ? R.anim.slide_fade_in_from_right_fast : R.anim.slide_fade_in_from_right);
    int slideLeftOutId = isRtl ? (fast ? R.anim.slide_fade_out_to_right_fast : R.anim.slide_fade_out_to_right) : (fast ? R.anim.slide_fade_out_to_left_fast : R.anim.slide_fade_out_to_left);
    int slideRightOutId = isRtl ? (fast ? R.anim.slide_fade_out_to_left_fast : R.anim.slide_fade_out_to_left) : (fast ? R.anim.slide_fade_out_to_right_fast : R.anim.slide_fade_out_to_right);

    fadeIn = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_in : fadeInId);
    fadeOut = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_out : fadeOutId);
    slideInFL = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_in : slideLeftInId);
    slideInFR = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_in : slideRightInId);
    slideOutTL = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_out : slideLeftOutId);
    slideOutTR = AnimationUtils.loadAnimation(context, reducedMotion ? R.anim.empty_animation_out : slideRightOutId);

    // Fill-after keeps each final frame on the view after the animation ends, so faded-out
    // controls stay hidden instead of jumping back to full opacity.
    fadeIn.setFillAfter(true);
    fadeOut.setFillAfter(true);
    slideInFL.setFillAfter(true);
    slideInFR.setFillAfter(true);
    slideOutTL.setFillAfter(true);
    slideOutTR.setFillAfter(true);

    // Only the slide out to the left resets alpha. It runs only if at least one left panel is
    // visible, so with no left panels the views keep their alpha after an animation out. The zero
    // alpha keeps them hidden once a later clearAnimation drops the fill-after frame.
    slideOutTL.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        centerView.setAlpha(0f);
        for (View panel : panelLeft) {
          panel.setAlpha(0f);
        }
        for (View panel : panelRight) {
          panel.setAlpha(0f);
        }
      }

      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
  }

  /**
   * If an exception is thrown, the remaining views are not cleared and the exception is only
   * printed.
   */
  private void clearAll() {
    try {
      centerView.clearAnimation();
      for (View panel : panelLeft) {
        panel.clearAnimation();
      }
      for (View panel : panelRight) {
        panel.clearAnimation();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Null views and views that are invisible or gone are skipped, so their animation listeners
   * never fire for them.
   */
  private void startAnimation(View view, Animation animation) {
    if (view != null && view.getVisibility() == View.VISIBLE) {
      view.startAnimation(animation);
    }
  }

  public void startInAnimation() {
    clearAll();

    // The start listener receives callbacks from both the center fade and the left slide, so it
    // may be called twice for one animation in.
    if (startListener != null) {
      Animation.AnimationListener aux = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          startListener.onAnimationStart(animation);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          startListener.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
          startListener.onAnimationRepeat(animation);
        }
      };
      fadeIn.setAnimationListener(aux);
      slideInFL.setAnimationListener(aux);
    }

    // Restores the alpha from build time, undoing the zero set at the end of the last animation
    // out.
    centerView.setAlpha(centerViewAlpha);
    startAnimation(centerView, fadeIn);
    for (View panel : panelLeft) {
      panel.setAlpha(panelLeftAlpha);
      startAnimation(panel, slideInFL);
    }
    for (View panel : panelRight) {
      panel.setAlpha(panelRightAlpha);
      startAnimation(panel, slideInFR);
    }
  }

  public void startOutAnimation() {
    clearAll();

    // The end listener is attached only to the center fade. If the center view is not visible, the
    // listener never hears an end.
    if (endListener != null) {
      fadeOut.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          endListener.onAnimationStart(animation);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          endListener.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
          endListener.onAnimationRepeat(animation);
        }
      });
    }

    startAnimation(centerView, fadeOut);
    for (View panel : panelLeft) {
      startAnimation(panel, slideOutTL);
    }
    for (View panel : panelRight) {
      startAnimation(panel, slideOutTR);
    }
  }

  /**
   * Collects the views and listeners for one PlaybackControllersAnimation. The fast flag is
   * stored, but build always uses the public constructor.
   */
  public static class Builder {

    private final Context context;
    private final List<View> panelLeft;
    private View centerView;
    private final List<View> panelRight;
    private final boolean fast;
    private Animation.AnimationListener endListener;
    private Animation.AnimationListener startListener;

    public Builder(Context context, boolean fast) {
      this.context = context;
      this.fast = fast;
      this.panelLeft = new ArrayList<>();
      this.panelRight = new ArrayList<>();
    }

    public Builder panelCenter(View view) {
      this.centerView = view;
      return this;
    }

    public Builder addPanelLeft(View view) {
      this.panelLeft.add(view);
      return this;
    }

    public Builder addPanelRight(View view) {
      this.panelRight.add(view);
      return this;
    }

    public Builder endListener(Animation.AnimationListener listener) {
      this.endListener = listener;
      return this;
    }

    public Builder startListener(Animation.AnimationListener listener) {
      this.startListener = listener;
      return this;
    }

    public PlaybackControllersAnimation build() {
      // Right-to-left layout and reduced motion are read from DisplayObserver once, here; later
      // changes need a new build.
      PlaybackControllersAnimation animation = new PlaybackControllersAnimation(context, DisplayObserver.getInstance().prefersReducedMotion());
      animation.centerView = this.centerView;
      animation.panelLeft = this.panelLeft;
      animation.panelRight = this.panelRight;

      if (this.centerView != null) {
        animation.centerViewAlpha = this.centerView.getAlpha();
      }

      if (!panelLeft.isEmpty()) {
        // The whole left panel is given the alpha of its first view, whatever the other views'
        // alphas are.
        animation.panelLeftAlpha = this.panelLeft.get(0).getAlpha();
      }

      if (!panelRight.isEmpty()) {
        animation.panelRightAlpha = this.panelRight.get(0).getAlpha();
      }

      animation.endListener = this.endListener;
      animation.startListener = this.startListener;

      return animation;
    }
  }
}
