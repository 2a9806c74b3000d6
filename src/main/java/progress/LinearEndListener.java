/*
 * Listener on the end animator of LinearIndeterminateDelegate. When that animator finishes, it
 * cancels the delegate's repeating animator and, if a callback is registered, reports the end with
 * the delegate's drawable cast to IndeterminateProgressDrawable.
 */
package progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class LinearEndListener extends AnimatorListenerAdapter {
  public final LinearIndeterminateDelegate owner;

  public LinearEndListener(final LinearIndeterminateDelegate owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);

    owner.cancelAnimation();
    // The callback is optional, because unregisterAnimationCallback sets it back to null.
    if (owner.animationCallback != null) {
      owner.animationCallback.onAnimationEnd((IndeterminateProgressDrawable) owner.drawable);
    }
  }
}
