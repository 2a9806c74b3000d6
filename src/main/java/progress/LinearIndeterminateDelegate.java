/*
 * Indeterminate animation for a linear progress bar built from two moving lines. One repeating
 * 1800 ms animator drives animationFraction through a Property. The Property's setter turns the
 * elapsed time into four clamped fractions, a head and a tail for each line, using per-edge
 * delays, durations and interpolators, and then asks the drawable to redraw. LinearRepeatListener
 * advances the color index on each repeat, and the setter applies that color on the next frame.
 * startEndAnimation swaps the loop for a single run to fraction 1, after which LinearEndListener
 * reports to the registered callback.
 */
package progress;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Property;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import animation.ProgressAnimationBase;
import callbacks.AnimationCallback;
import com.google.android.material.progressindicator.BaseProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;
import com.google.android.play.core.appupdate.d_2;
import res.LinearIndicatorResources;

import java.util.Arrays;

public final class LinearIndeterminateDelegate extends ProgressAnimationBase {

  public ObjectAnimator animator;
  public ObjectAnimator endAnimator;
  /**
   * Loaded in the order line1 head, line1 tail, line2 head, line2 tail, and indexed in step with
   * lineDurations and lineDelays.
   */
  public final Interpolator[] lineInterpolators;
  public int cycleIndex = 0;
  /**
   * LinearRepeatListener sets this flag, and the property setter clears it after applying the new
   * color, so the color changes once per repeat.
   */
  public boolean colorResetPending;
  public float animationFraction;
  public AnimationCallback animationCallback = null;

  public final LinearProgressIndicatorSpec spec;

  /**
   * Per-edge timing in milliseconds within the 1800 ms cycle. Each delay plus its duration stays
   * within the cycle, for example 1267 + 533 = 1800 and 333 + 850 = 1183.
   */
  public static final int[] lineDurations = {533, 567, 850, 750};
  public static final int[] lineDelays = {1267, 1000, 333, 0};

  public static final Property<LinearIndeterminateDelegate, Float>
      animationFractionProperty =
      new Property<LinearIndeterminateDelegate, Float>(Float.class, "animationFraction") {
        @Override
        public Float get(LinearIndeterminateDelegate object) {
          return object.animationFraction;
        }

        @Override
        public void set(LinearIndeterminateDelegate object, Float value) {
          object.animationFraction = value;
          final int totalAnimationTime = 1800;
          // Example: fraction 0.5 gives 900 ms. Edge 2 gets a raw value of (900 − 333) / 850 ≈
          // 0.667, while edge 0 gets (900 − 1267) / 533, which is below 0 and is clamped to 0
          // after interpolation.
          int currentAnimationTime = (int) (object.animationFraction * totalAnimationTime);
          for (int i = 0; i < 4; ++i) {
            float rawFraction = (float) (currentAnimationTime - lineDelays[i]) / lineDurations[i];
            float rawInterFraction = object.lineInterpolators[i].getInterpolation(rawFraction);
            ((float[]) object.segmentFractions)[i] = Math.max(0, Math.min(1, rawInterFraction));
          }

          // Every segment color is filled with the value d_2.q gives for the current cycle color,
          // and then the flag is cleared.
          if (object.colorResetPending) {
            Arrays.fill((int[]) object.segmentColors,
                d_2.q(
                    object.spec.c[object.cycleIndex],
                    ((IndeterminateProgressDrawable) object.drawable).alpha));
            object.colorResetPending = false;
          }

          ((IndeterminateProgressDrawable) object.drawable).invalidateSelf();
        }
      };

  public LinearIndeterminateDelegate(Context context, LinearProgressIndicatorSpec linearSpec) {
    super(2);
    this.spec = linearSpec;

    lineInterpolators = new Interpolator[]{
        AnimationUtils.loadInterpolator(
            context, LinearIndicatorResources.linear_indeterminate_line1_head_interpolator),
        AnimationUtils.loadInterpolator(
            context, LinearIndicatorResources.linear_indeterminate_line1_tail_interpolator),
        AnimationUtils.loadInterpolator(
            context, LinearIndicatorResources.linear_indeterminate_line2_head_interpolator),
        AnimationUtils.loadInterpolator(
            context, LinearIndicatorResources.linear_indeterminate_line2_tail_interpolator)
    };
  }

  @Override
  public final void startAnimation() {
    // Both animators are created only once and then reused. Later starts only reset the colors and
    // restart the loop.
    if (animator == null) {
      animator = ObjectAnimator.ofFloat(this, animationFractionProperty, 0f, 1f);
      animator.setDuration(1800);
      animator.setInterpolator(null);
      // With a null interpolator, ObjectAnimator uses linear timing, so the fraction moves evenly
      // from 0 to 1 every 1800 ms and repeats without end.
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.addListener(new LinearRepeatListener(this));
    }

    if (endAnimator == null) {
      // Only the end value is given here. startEndAnimation overwrites the range with the current
      // fraction before each run.
      endAnimator = ObjectAnimator.ofFloat(this, animationFractionProperty, 1f);
      endAnimator.setDuration(1800);
      endAnimator.setInterpolator(null);
      endAnimator.addListener(new LinearEndListener(this));
    }
    resetIndicatorState();
    animator.start();
  }

  /**
   * The color cycle restarts at index 0, and segments 0 and 1 get the first spec color.
   */
  public final void resetIndicatorState() {
    cycleIndex = 0;
    int firstColor = d_2.q(
        spec.c[0], ((IndeterminateProgressDrawable) drawable).alpha);
    ((int[]) segmentColors)[0] = firstColor;
    ((int[]) segmentColors)[1] = firstColor;
  }

  @Override
  public final void registerAnimationCallback(BaseProgressIndicator.c animationCallback) {
    this.animationCallback = animationCallback;
  }

  @Override
  public final void unregisterAnimationCallback() {
    animationCallback = null;
  }

  @Override
  public final void cancelAnimation() {
    if (animator != null) {
      animator.cancel();
    }
  }

  @Override
  public final void startEndAnimation() {
    // Returns when there is no end animator yet, which means startAnimation never ran, or when one
    // is already playing, so repeated calls do not restart it.
    if (endAnimator == null || endAnimator.isRunning()) {
      return;
    }

    cancelAnimation();

    // For a hidden drawable the loop is cancelled and no end run plays, so the end callback does
    // not fire on this path.
    if (!((IndeterminateProgressDrawable) drawable).isVisible()) {
      // Nothing to play while the drawable is hidden.
      return;
    }

    // Otherwise play to the end.
    endAnimator.setFloatValues(animationFraction, 1f);
    // The duration scales with the remaining distance, so the speed matches the loop. Example: at
    // fraction 0.75 the run takes (1 − 0.75) × 1800 = 450 ms.
    endAnimator.setDuration((long) ((1f - animationFraction) * 1800f));
    endAnimator.start();
  }

  @Override
  public final void resetAnimation() {
    resetIndicatorState();
  }
}
