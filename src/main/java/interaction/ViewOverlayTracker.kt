/*
 * Detects a region at the bottom of the screen that shrinks the app's window, using two invisible
 * 1-pixel-wide, full-height overlay windows. Attaching or detaching an app root view rebuilds the
 * overlays on the newest root whose activity is not finishing. Each overlay's layout change
 * compares the two heights and records a bounds event only when the derived rectangle changes.
 */
package interaction

import android.app.Activity
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import app.accessibility.views.AccessibilityTags
import app.gesture.GestureEvent
import app.screenshot.ScreenshotTags
import app.view2.ViewRootAccess
import com.cisco.android.common.utils.window.WindowCallbackManager
import common.readField
import interaction.InteractionCapture.InteractionRecorder
import ui.ViewTagIds
import ui.WindowManagerProvider
import util.nextEventId
import java.util.LinkedList

/**
 * Keeps two invisible overlay windows above the topmost activity and reports the screen area
 * below the observer window whenever it is shorter than the reference window.
 */
class ViewOverlayTracker(recorder: InteractionRecorder) : InteractionHandler(recorder) {

  companion object {
    init {
      // Runs once when the class is loaded and registers a window callback that accepts only the
      // two overlay root views.
      WindowCallbackManager.windowCallbacks.add(object : WindowCallbackManager.WindowCallback {
        override fun accepts(rootView: View) =
          rootView.id == R.id.sl_reference_view || rootView.id == R.id.sl_observer_view
      })
    }
  }

  private val locationOnScreen = IntArray(2)

  private var overlayViews: OverlayWindows? = null
  /**
   * Last reported bounds; a new event is recorded only when a layout produces a different value.
   */
  private var bounds: Rect? = null
  private val rootViews: MutableList<View> = LinkedList()
  private val handler: Handler = Handler(Looper.getMainLooper())
  private val refreshRunnable = Runnable { refreshOverlays() }

  override fun onRootAttached(rootView: View) {
    // The overlay windows themselves are ignored, since adding them attaches new roots and would
    // otherwise trigger another rebuild.
    if (rootView.id != R.id.sl_reference_view && rootView.id != R.id.sl_observer_view) {
      rootViews.add(rootView)
      refreshOverlays()
    }
  }

  override fun onRootDetached(rootView: View) {
    if (rootView.id != R.id.sl_reference_view && rootView.id != R.id.sl_observer_view) {
      rootViews.remove(rootView)
      refreshOverlays()
    }
  }

  private fun refreshOverlays() {
    // Drops any pending retry, so at most one refresh is queued at a time.
    handler.removeCallbacks(refreshRunnable)
    val instance = ViewRootAccess.instance
    val viewsField = ViewRootAccess.viewsField
    val rootsField = ViewRootAccess.rootsField
    if (instance == null || viewsField == null || rootsField == null) {
      error("Call attach() first")
    }

    // Reads the window manager's parallel views and roots lists through reflection.
    val views = readField(instance, viewsField) as List<*>?
    val roots = readField(instance, rootsField) as List<*>?
    if (views == null || roots == null) {
      error("Cast to List failed")
    }

    if (views.size != roots.size) {
      // The two lists are out of sync; try again later on the main thread.
      handler.post(refreshRunnable)
      return
    }

    try {
      val overlayViews = this.overlayViews
      if (overlayViews != null) {
        val reference = overlayViews.referenceView
        val context = reference.context
        val windows = WindowManagerProvider.get(context)
        // Listeners are removed before the windows, so tearing down old overlays cannot record
        // bounds.
        reference.removeOnLayoutChangeListener(overlayViews)
        val observer = overlayViews.observerView
        observer.removeOnLayoutChangeListener(overlayViews)
        if (reference.parent != null) {
          windows.removeViewImmediate(reference)
        }
        if (observer.parent != null) {
          windows.removeViewImmediate(observer)
        }
      }
    } catch (e: IllegalArgumentException) {
      // Ignore this exception
    }

    this.overlayViews = null
    // Walks from the most recently attached root backwards, so the overlays sit on the topmost
    // live activity.
    var i = rootViews.size - 1
    while (i >= 0) {
      val activity = ViewTagIds.findActivity(rootViews[i--])
      if (activity != null && !activity.isFinishing) {
        val overlayViews = OverlayWindows(activity)
        try {
          overlayViews.show()
        } catch (e: WindowManager.BadTokenException) {
          // If the activity's window token is no longer valid, no overlays are kept until the next
          // attach or detach.
          return
        }
        this.overlayViews = overlayViews
        break
      }
    }
  }

  private inner class OverlayWindows(activity: Activity) : View.OnLayoutChangeListener {

    val referenceView: FrameLayout = FrameLayout(activity)
    val observerView: FrameLayout = FrameLayout(activity)

    init {
      referenceView.id = R.id.sl_reference_view
      referenceView.setTag(AccessibilityTags.sl_tag_invisible_wireframe, true)
      referenceView.setTag(ScreenshotTags.sl_tag_invisible_screenshot, true)
      referenceView.setTag(R.id.sl_tag_invisible_interactions, true)
      observerView.id = R.id.sl_observer_view
      observerView.setTag(AccessibilityTags.sl_tag_invisible_wireframe, true)
      observerView.setTag(ScreenshotTags.sl_tag_invisible_screenshot, true)
      observerView.setTag(R.id.sl_tag_invisible_interactions, true)
      referenceView.addOnLayoutChangeListener(this)
      observerView.addOnLayoutChangeListener(this)
      referenceView.alpha = 0.0f
      observerView.alpha = 0.0f
    }

    fun show() {
      // The observer gets `FLAG_ALT_FOCUSABLE_IM`, which together with `FLAG_NOT_FOCUSABLE` makes
      // the input method affect its layout; the reference window lacks it, so their heights can
      // differ.
      val observerParams: WindowManager.LayoutParams = WindowManager.LayoutParams(
        1,
        ViewGroup.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
        PixelFormat.TRANSPARENT
      )
      // Right gravity puts the observer's 1-pixel column at the screen's right edge, so its right
      // edge on screen gives the screen width.
      observerParams.gravity = Gravity.RIGHT or Gravity.TOP
      val context = observerView.context
      val windows = WindowManagerProvider.get(context)
      windows.addView(observerView, observerParams)

      val referenceParams: WindowManager.LayoutParams = WindowManager.LayoutParams(
        1,
        ViewGroup.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
        PixelFormat.TRANSPARENT
      )
      referenceParams.gravity = Gravity.LEFT or Gravity.TOP
      val context1 = referenceView.context
      val windows1 = WindowManagerProvider.get(context1)
      windows1.addView(referenceView, referenceParams)
    }

    override fun onLayoutChange(
      view: View, left: Int, top: Int, right: Int, bottom: Int,
      oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
      val referenceHeight = referenceView.height
      val observerHeight = observerView.height
      // Waits until both windows have been laid out.
      if (referenceHeight != 0 && observerHeight != 0) {
        val bounds = if (observerHeight < referenceHeight) {
          observerView.getLocationOnScreen(locationOnScreen)
          // Example: observer at screen y 0 with bottom 1200, screen x 1079 with right 1, and
          // reference bottom 2000 give Rect(0, 1200, 1080, 2000).
          Rect(
            0,
            locationOnScreen[1] + observerView.bottom,
            locationOnScreen[0] + observerView.right,
            locationOnScreen[1] + referenceView.bottom
          )
        } else {
          null
        }
        // Equal heights give null, so returning to full height is reported once as a null bounds
        // event.
        if (bounds != this@ViewOverlayTracker.bounds) {
          this@ViewOverlayTracker.bounds = bounds
          recorder.record(GestureEvent.Bounds(nextEventId(), System.currentTimeMillis(), bounds), null)
        }
      }
    }
  }

}
