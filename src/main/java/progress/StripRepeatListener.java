/*
 * Repeat listener for StripIndeterminateDelegate. On each cycle it advances colorIndex, wrapping
 * at the number of spec colors, and flags a pending shift that the delegate's property setter
 * applies on a later frame.
 */
package progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class StripRepeatListener extends AnimatorListenerAdapter {
  public final StripIndeterminateDelegate owner;

  public StripRepeatListener(final StripIndeterminateDelegate owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void onAnimationRepeat(Animator animation) {
    super.onAnimationRepeat(animation);
    // Example: with three colors the index goes 1, 2, 0, 1, so index 2 wraps to 0.
    owner.colorIndex = (owner.colorIndex + 1) % owner.spec.c.length;
    owner.pendingColorUpdate = true;

  }
}
