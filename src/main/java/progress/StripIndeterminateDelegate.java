/*
 * Indeterminate animation for a linear bar drawn as three touching color strips that slide along
 * the track. A repeating 333 ms animator drives animationFraction through a Property. The setter
 * places the strip boundaries with an EasingCurve, shifts the colors down one slot when a new
 * strip enters, and redraws. StripRepeatListener advances colorIndex and requests that shift on
 * each cycle. The end-animation and callback methods are empty, so the only way to stop is
 * cancelAnimation.
 */
package progress;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;

import animation.ProgressAnimationBase;
import com.google.android.material.progressindicator.BaseProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;
import com.google.android.play.core.appupdate.d_2;
import easing.EasingCurve;

import java.util.Arrays;

public final class StripIndeterminateDelegate extends ProgressAnimationBase {
  public ObjectAnimator animator;
  public static final Property<StripIndeterminateDelegate, Float>
      animationFractionProperty =
      new Property<StripIndeterminateDelegate, Float>(Float.class, "animationFraction") {
        @Override
        public Float get(StripIndeterminateDelegate object) {
          return object.animationFraction;
        }

        @Override
        public void set(StripIndeterminateDelegate object, Float value) {
          object.animationFraction = value;
          final int totalAnimationTime = 333;
          // The time is divided by 667 rather than 333, so each cycle covers only half of the
          // eased range. At fraction 1 the inner input reaches 333/667 ≈ 0.499, the value where
          // the outer input started. This is why the colors move by one slot at each wrap.
          int currentAnimationTime = (int) (object.animationFraction * totalAnimationTime);
          int inIndex = 1;
          // Slots 1 and 2 share the inner boundary, and slots 3 and 4 share the outer one. Slots 0
          // and 5 stay at the track ends, which gives three strips.
          int outOfBoundsIndex = inIndex + 2;

          ((float[]) object.segmentFractions)[0] = 0f;
          ((float[]) object.segmentFractions)[inIndex] =
              ((float[]) object.segmentFractions)[inIndex + 1] =
                  object.interpolator.getInterpolation((float) currentAnimationTime / 667);
          ((float[]) object.segmentFractions)[outOfBoundsIndex] =
              ((float[]) object.segmentFractions)[outOfBoundsIndex + 1] =
                  object.interpolator.getInterpolation((float) currentAnimationTime / 667 + 0.49925038f);
          ((float[]) object.segmentFractions)[outOfBoundsIndex + 2] = 1f;

          // Update the color at the end of every cycle.
          if (object.pendingColorUpdate && ((float[]) object.segmentFractions)[outOfBoundsIndex] < 1f) {
            ((int[]) object.segmentColors)[2] = ((int[]) object.segmentColors)[1];
            ((int[]) object.segmentColors)[1] = ((int[]) object.segmentColors)[0];
            ((int[]) object.segmentColors)[0] =
                d_2.q(
                    object.spec.c[object.colorIndex], ((IndeterminateProgressDrawable) object.drawable).alpha);
            // Cleared only after a frame with the outer boundary below 1 has done the shift. Each
            // shift moves the colors from slot 0 to 1 to 2 and loads spec.c[colorIndex] into slot
            // 0.
            object.pendingColorUpdate = false;
          }

          ((IndeterminateProgressDrawable) object.drawable).invalidateSelf();
        }
      };
  /**
   * Starts at 1 because reset leaves every slot at spec.c[0]. The first shift then brings in
   * spec.c[1].
   */
  public int colorIndex = 1;
  public float animationFraction;
  public final EasingCurve interpolator;

  public final LinearProgressIndicatorSpec spec;

  public boolean pendingColorUpdate;

  public StripIndeterminateDelegate(LinearProgressIndicatorSpec linearSpec) {
    super(3);
    this.spec = linearSpec;
    interpolator = new EasingCurve();
  }

  @Override
  public final void startAnimation() {
    if (animator == null) {
      animator = ObjectAnimator.ofFloat(this, animationFractionProperty, 0f, 1f);
      // A short cycle. Each repeat brings in one new strip color through StripRepeatListener.
      animator.setDuration(333);
      animator.setInterpolator(null);
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.addListener(new StripRepeatListener(this));
    }

    resetIndicatorState();
    animator.start();
  }

  /**
   * Sets the pending flag so that a shift runs once the outer boundary is below 1, and fills all
   * three slots from spec.c[0] through d_2.q.
   */
  public final void resetIndicatorState() {
    pendingColorUpdate = true;
    colorIndex = 1;
    Arrays.fill((int[]) segmentColors,
        d_2.q(
            spec.c[0], ((IndeterminateProgressDrawable) drawable).alpha));
  }

  @Override
  public final void registerAnimationCallback(BaseProgressIndicator.c animationCallback) {}

  @Override
  public final void unregisterAnimationCallback() {}

  @Override
  public final void cancelAnimation() {
    if (animator != null) {
      animator.cancel();
    }
  }

  @Override
  public final void startEndAnimation() {}

  @Override
  public final void resetAnimation() {
    resetIndicatorState();
  }
}
