package progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class LinearRepeatListener extends AnimatorListenerAdapter {
  public final LinearIndeterminateDelegate owner;

  public LinearRepeatListener(final LinearIndeterminateDelegate owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void onAnimationRepeat(Animator animation) {
    // Wraps after the last color. spec.c must be non-empty.
    super.onAnimationRepeat(animation);

    // Move on to the next indicator color and apply it on the next frame.
    owner.cycleIndex = (owner.cycleIndex + 1) % owner.spec.c.length;
    // The setter repaints every segment in spec.c[cycleIndex] on the next frame and then clears
    // this flag.
    owner.colorResetPending = true;
  }
}
