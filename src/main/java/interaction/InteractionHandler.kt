package interaction

import android.app.Activity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import snapshot.ViewTreeSnapshot

/**
 * Base class for all interaction handlers.
 * Each override receives the event — handle it or ignore it.
 * Publish directly via [recorder].
 */
abstract class InteractionHandler(@JvmField val recorder: InteractionObserver.InteractionRecorder) {

    /** Called on every raw touch event dispatched to the root window. */
    open fun onTouch(
        rootView: View,
        event: MotionEvent,
        focusedView: View?,
    ) {}

    /** Called on every key event dispatched to the root window. */
    open fun onKey(rootView: View, event: KeyEvent) {}

    /** Called on every generic motion event dispatched to the root window. */
    open fun onGenericMotion(event: MotionEvent, rootView: View) {}

    /** Called when a root window is attached. */
    open fun onRootAttached(rootView: View) {}

    /** Called when a root window is detached. */
    open fun onRootDetached(rootView: View) {}

    /** Called when an activity becomes resumed. */
    open fun onResumed(activity: Activity) {}

    /** Called when an activity is paused. */
    open fun onPaused(activity: Activity) {}

    /** Called when the view tree snapshot is updated. */
    open fun onFrameChanged(frame: ViewTreeSnapshot) {}
}
