package app.bundle

import android.animation.ValueAnimator
import android.view.View

import app.functional.ThrowingConsumer

import timber.log.Timber

import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.VideoControllerView

/**
 * Implements several single-method callbacks at once; [kind] selects which behaviour a call runs.
 */
class MultiCallback(val kind: Int) :
    ThrowingConsumer<Any?>,
    NexxLayout.OnClickListener,
    NexxLayout.ChangePositionOnClickListener {

    fun a(exception: Exception?) {
        // The failure is ignored.
    }

    override fun accept(value: Any?) {
        // The value must be a Throwable or null, otherwise the cast throws.
        Timber.e(value as Throwable?)
    }

    fun j(animator: ValueAnimator, view: View) {
        // The animator must produce Float values. Any other type throws ClassCastException.
        view.alpha = animator.animatedValue as Float;
    }

    override fun onClick() {
        // [kind] picks the click action.
        when (kind) {
            2 -> {
                VideoControllerView.invokeShowPodcastOverlayA()
            }
        }
    }

    override fun onClick(position: Int) {
        VideoControllerView.onNewIndex(position)
    }

}
