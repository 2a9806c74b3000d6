/*
 * Turns raw touch and hover events into recorded pointer samples, taps, multi-taps, long presses,
 * rotations and pinches. `onTouch` and `onGenericMotion` share one lazily created
 * `PointerTracker`, which holds the active pointers, the tap and long-press flags, the down
 * position and time, and the last rotation and pinch state. Taps and long presses are not recorded
 * directly: they are posted as delayed handler messages, which later events cancel or replace.
 * `EventEmitter` turns each pointer sample into a `Touch` record, resolving the view path against
 * the latest snapshot from `onFrameChanged`.
 */
package interaction

import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.gesture.ElementNode
import app.gesture.LegacyData
import app.gesture.Pinch
import app.gesture.Rotation
import app.gesture.Touch
import app.gesture.Touch.ToolType
import common.mapToIntArray
import interaction.InteractionCapture.InteractionRecorder
import snapshot.ViewTreeSnapshot
import tracking.PointerTracker
import tracking.PointerType
import util.actionPointerId
import util.classForNameOrNull
import util.isPointerUp
import util.nextEventId

/**
 * Detects user interactions from traditional touch events.
 */
class TouchEventHandler(recorder: InteractionRecorder) : InteractionHandler(recorder) {

  companion object {
    /**
     * Null when the class cannot be found, so the equality check in `onTouch` then never matches.
     */
    private val composeViewClass = classForNameOrNull("androidx.compose.ui.platform.AndroidComposeView")
  }

  private val emitter = EventEmitter()
  /**
   * Created on the first touch or hover event, because it needs a `Context` that only the root
   * view supplies.
   */
  private var pointerTracker: PointerTracker? = null
  /**
   * Latest view tree snapshot; until the first `onFrameChanged` arrives, every emitted sample
   * carries no element nodes.
   */
  private var frame: ViewTreeSnapshot? = null

  override fun onTouch(rootView: View, event: MotionEvent, target: View?) {
    val path: ArrayList<*>?
    if (target != null) {
      path = ViewPathCollector.collect(target)
      if (target.javaClass == composeViewClass) {
        target.getTag(R.id.sl_tag_motion_event_target_element) as? PlayerFinishedReceiver<*>
      }
    } else {
      path = null
    }
    val legacyData = LegacyData.Factory.create(rootView, target)
    val context = rootView.context
    var pointers = pointerTracker
    if (pointers == null) {
      pointers = PointerTracker(context, emitter)
      pointerTracker = pointers
    }
    val timestamp = System.currentTimeMillis()
    // Adding this offset turns view-local coordinates into screen coordinates, so all pointers
    // share one coordinate space.
    val offsetX = event.rawX - event.x
    val offsetY = event.rawY - event.y
    val action = event.action and 0xff
    val tapPointerIds = pointers.tapPointerIds
    val pointerEmitter = pointers.emitter
    val viewConfiguration = pointers.viewConfiguration
    val handler = pointers.handler
    val activePointers = pointers.activePointers

    // Handler messages: 0 = single tap, 1 = multi tap, 2 = long press
    when (action) {
      MotionEvent.ACTION_MOVE -> {
        val pointerCount = event.pointerCount
        for (index in 0 until pointerCount) {
          // Pointers never registered by a down or hover-enter event are skipped, and a sample is
          // emitted only when the rounded position changed.
          val pointer = activePointers[event.getPointerId(index)]
          if (pointer != null) {
            val x = (event.getX(index) + offsetX).toInt()
            val y = (event.getY(index) + offsetY).toInt()
            if (pointer.x != x || pointer.y != y) {
              pointer.x = x
              pointer.y = y
              pointerEmitter.emit(timestamp, pointer.id, x, y, pointer.type, false, path, false)
            }
          }
        }
        // With one finger, the move only decides whether a pending tap or long press is still
        // possible; rotation and pinch need two or more pointers.
        if (event.pointerCount == 1) {
          if (!pointers.isTap && !pointers.isLongPress) {
            return
          }
          val dx = event.x - pointers.downX + offsetX
          val dy = event.y - pointers.downY + offsetY
          val touchSlop = viewConfiguration.scaledTouchSlop
          // Compares squared distance with squared slop to avoid a square root: with a slop of 8
          // px, dx = 5 and dy = 6 give 61 ≤ 64, so the finger still counts as not moved.
          val withinSlop = dy * dy + dx * dx <= viewConfiguration.scaledTouchSlop * touchSlop
          val elapsed = timestamp - pointers.downTime
          val withinTapTimeout = elapsed <= ViewConfiguration.getTapTimeout()
          val withinLongPressTimeout = elapsed <= ViewConfiguration.getLongPressTimeout()
          // Leaving the slop or exceeding the tap timeout cancels the pending single tap.
          if (!withinTapTimeout || !withinSlop) {
            pointers.isTap = false
            handler.removeMessages(0)
          }
          // Long press survives only while the finger stays within slop and before the long-press
          // timeout; otherwise its message is dropped.
          if (withinLongPressTimeout && withinSlop) {
            return
          }
          pointers.isLongPress = false
          handler.removeMessages(2)
          return
        }

        // Collects ids before any pointer is removed, so the gesture records name every pointer
        // taking part.
        val pointerIds = mapToIntArray(activePointers.values) { it.id }
        val previousRotation = pointers.rotation
        val center = PointerTracker.findCenter(event, offsetX, offsetY)
        var distanceDelta = 0.0f
        val rotation: PointerTracker.RotationState? = if (center == null) {
          null
        } else {
          val pointerUp = isPointerUp(event)
          val angles = ArrayList<PointerTracker.RotationState.PointerAngle>(event.pointerCount)
          val count = event.pointerCount
          var angleDelta = 0.0f
          for (index in 0 until count) {
            // On a pointer-up event the lifting pointer is left out of the angle average.
            if (!pointerUp || event.actionIndex != index) {
              val dx = center.x - event.getX(index)
              val dy = (center.y - event.getY(index)).toDouble()
              val pointerId = event.getPointerId(index)
              var angle = Math.toDegrees(Math.atan2(dy, dx.toDouble())).toFloat()
              if (dy - center.y < 0.0) {
                angle += 180.0f
              }
              // A pointer with no previous angle uses its current one, so it adds zero to the
              // delta.
              var previousAngle = previousRotation?.pointerAngles
                ?.firstOrNull { it.pointerId == pointerId }?.angle ?: angle
              // Unwraps the jump across the ±180° boundary: previous 350°, current 10° differ by
              // 340°, so previous becomes −10° and the delta is 20°, not −340°.
              if (Math.abs(previousAngle - angle) > 270.0f) {
                previousAngle += if (previousAngle > angle) -360.0f else 360.0f
              }
              angles.add(PointerTracker.RotationState.PointerAngle(pointerId, angle))
              angleDelta += angle - previousAngle
            }
          }
          // Rotation is the running sum of the mean per-pointer angle change since the gesture
          // began.
          val averageDelta = angleDelta / angles.size
          val previousTotal = previousRotation?.angle ?: 0.0f
          PointerTracker.RotationState(previousTotal + averageDelta, center, angles)
        }
        if (rotation != null) {
          val rotationCenter = rotation.center
          val x = rotationCenter.x.toInt()
          val y = rotationCenter.y.toInt()
          val angle = rotation.angle
          recorder.record(
            Rotation(nextEventId(), timestamp, pointerIds, pointerEmitter.convertSamples(path, frame), x, y, angle, false),
            null
          )
        }
        // Stored so the next move computes deltas against this state; null resets the accumulated
        // angle.
        pointers.rotation = rotation

        val previousPinch = pointers.pinch
        val pinchCenter = PointerTracker.findCenter(event, offsetX, offsetY)
        val pinch: PointerTracker.PinchState? = if (pinchCenter == null) {
          null
        } else {
          val pointerUp = isPointerUp(event)
          val distances = ArrayList<PointerTracker.PinchState.PointerDistance>(event.pointerCount)
          val count = event.pointerCount
          for (index in 0 until count) {
            if (!pointerUp || event.actionIndex != index) {
              val dx = pinchCenter.x - event.getX(index)
              val dy = pinchCenter.y - event.getY(index)
              val pointerId = event.getPointerId(index)
              val distance = Math.sqrt((dy * dy + dx * dx).toDouble()).toFloat()
              val previousDistance = previousPinch?.pointerDistances
                ?.firstOrNull { it.pointerId == pointerId }?.distance ?: distance
              distances.add(PointerTracker.PinchState.PointerDistance(pointerId, distance))
              // Accumulates into the variable declared before the rotation block, which starts at
              // zero and is only added to here.
              distanceDelta = distance - previousDistance + distanceDelta
            }
          }
          // Example: two fingers each move 10 px away from the center, so the delta is 20, the
          // mean is 10, and a previous total of 100 becomes 110.
          val averageDelta = distanceDelta / distances.size
          val previousTotal = previousPinch?.distance ?: 0
          PointerTracker.PinchState((previousTotal + averageDelta).toInt(), pinchCenter, distances)
        }
        if (pinch != null) {
          val pinchPoint = pinch.center
          val x = pinchPoint.x.toInt()
          val y = pinchPoint.y.toInt()
          val distance = pinch.distance
          recorder.record(
            Pinch(nextEventId(), timestamp, pointerIds, pointerEmitter.convertSamples(path, frame), x, y, distance, false),
            null
          )
        }
        pointers.pinch = pinch
        return
      }
      MotionEvent.ACTION_CANCEL -> {
        val cancelTime = System.currentTimeMillis()
        // Every tracked pointer gets a final up sample at its last known position, then all
        // gesture state is cleared.
        for (entry in activePointers.entries) {
          val pointer = entry.value
          pointerEmitter.emit(cancelTime, pointer.id, pointer.x, pointer.y, pointer.type, false, null, true)
        }
        handler.removeMessages(2)
        tapPointerIds.clear()
        activePointers.clear()
        pointers.rotation = null
        pointers.pinch = null
        pointers.isDoubleTap = false
        pointers.isLongPress = false
        pointers.isTap = false
        return
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
        val pointerIds = mapToIntArray(activePointers.values) { it.id }
        // An untracked pointer returns early, leaving the tap and long-press flags as they are.
        val pointer = activePointers.remove(actionPointerId(event)) ?: return
        val x = (event.getX(event.actionIndex) + offsetX).toInt()
        val y = (event.getY(event.actionIndex) + offsetY).toInt()
        pointerEmitter.emit(timestamp, pointer.id, x, y, pointer.type, false, path, true)
        // Two pointers on an up event means a multi-pointer gesture is dropping to one finger, so
        // the last rotation and pinch are recorded as finished and cleared.
        if (event.pointerCount == 2) {
          val rotation = pointers.rotation
          if (rotation != null) {
            val rotationCenter = rotation.center
            val centerX = rotationCenter.x.toInt()
            val centerY = rotationCenter.y.toInt()
            val angle = rotation.angle
            recorder.record(
              Rotation(nextEventId(), timestamp, pointerIds, pointerEmitter.convertSamples(path, frame), centerX, centerY, angle, true),
              null
            )
          }
          val pinch = pointers.pinch
          if (pinch != null) {
            val pinchPoint = pinch.center
            val centerX = pinchPoint.x.toInt()
            val centerY = pinchPoint.y.toInt()
            val distance = pinch.distance
            recorder.record(
              Pinch(nextEventId(), timestamp, pointerIds, pointerEmitter.convertSamples(path, frame), centerX, centerY, distance, true),
              null
            )
          }
          pointers.rotation = null
          pointers.pinch = null
        } else if (pointers.isTap && timestamp - pointers.downTime <= ViewConfiguration.getTapTimeout()) {
          tapPointerIds.add(pointer.id)
          // A repeat tap replaces the pending single tap with one multi-tap message listing every
          // accumulated pointer id.
          if (pointers.isDoubleTap) {
            handler.removeMessages(0)
            handler.removeMessages(1)
            val ids = tapPointerIds.toIntArray()
            val message = Message.obtain(handler, 1, PointerTracker.MultiTapMessage(timestamp, ids, path, legacyData))
            val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout()
            // Waiting tap timeout plus double-tap timeout leaves room for a further tap to replace
            // this message before it is delivered.
            handler.sendMessageDelayed(message, (ViewConfiguration.getTapTimeout() + doubleTapTimeout).toLong())
          } else {
            val pointerId = pointer.id
            val message = Message.obtain(handler, 0, PointerTracker.TapMessage(timestamp, pointerId, path, legacyData))
            val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout()
            handler.sendMessageDelayed(message, (ViewConfiguration.getTapTimeout() + doubleTapTimeout).toLong())
          }
          pointers.lastTapTime = timestamp
        }
        pointers.isDoubleTap = false
        pointers.isLongPress = false
        pointers.isTap = false
        handler.removeMessages(2)
        return
      }
      // Down events fall through to the pointer registration below the `when`.
      MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
      }
      else -> return
    }

    val pointer = pointers.addPointer(event, offsetX, offsetY)
    pointerEmitter.emit(timestamp, pointer.id, pointer.x, pointer.y, pointer.type, false, path, false)
    // Only a first finger starts tap and long-press detection; any extra finger disables both.
    if (event.pointerCount == 1) {
      val lastTapTime = pointers.lastTapTime
      val isDoubleTap: Boolean
      // A new down counts as a repeat tap only if it comes soon after the last tap and near the
      // previous down position; otherwise the collected tap ids are cleared.
      if (timestamp - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
        val dx = event.x - pointers.downX + offsetX
        val dy = event.y - pointers.downY + offsetY
        val touchSlop = viewConfiguration.scaledTouchSlop
        isDoubleTap = dy * dy + dx * dx <= viewConfiguration.scaledTouchSlop * touchSlop
      } else {
        isDoubleTap = false
      }
      pointers.isDoubleTap = isDoubleTap
      pointers.isLongPress = true
      pointers.isTap = true
      pointers.downTime = timestamp
      pointers.downX = pointer.x
      pointers.downY = pointer.y
      if (!isDoubleTap) {
        tapPointerIds.clear()
      }
      val pointerId = actionPointerId(event)
      // The long-press message fires after the system long-press timeout unless a move, up or
      // cancel removes it first.
      handler.sendMessageDelayed(
        Message.obtain(handler, 2, PointerTracker.LongPressMessage(pointerId, path)),
        ViewConfiguration.getLongPressTimeout().toLong()
      )
      return
    }
    pointers.isLongPress = false
    pointers.isDoubleTap = false
    pointers.isTap = false
    handler.removeMessages(2)
  }

  override fun onGenericMotion(event: MotionEvent, rootView: View) {
    val context = rootView.context
    var pointers = pointerTracker
    if (pointers == null) {
      pointers = PointerTracker(context, emitter)
      pointerTracker = pointers
    }
    val timestamp = System.currentTimeMillis()
    val offsetX = event.rawX - event.x
    val offsetY = event.rawY - event.y
    // Hover events are tracked like touches but emitted with `isNew` set and without a view path.
    val action = event.actionMasked and 0xff
    val activePointers = pointers.activePointers
    val pointerEmitter = pointers.emitter
    val id: Int
    val x: Int
    val y: Int
    val type: PointerType
    val upEvent: Boolean
    when (action) {
      MotionEvent.ACTION_HOVER_MOVE -> {
        val pointer = activePointers[actionPointerId(event)] ?: return
        x = (event.getX(event.actionIndex) + offsetX).toInt()
        y = (event.getY(event.actionIndex) + offsetY).toInt()
        if (pointer.x == x && pointer.y == y) {
          return
        }
        pointer.x = x
        pointer.y = y
        id = pointer.id
        type = pointer.type
        upEvent = false
      }
      MotionEvent.ACTION_HOVER_ENTER -> {
        val pointer = pointers.addPointer(event, offsetX, offsetY)
        id = pointer.id
        x = pointer.x
        y = pointer.y
        type = pointer.type
        upEvent = false
      }
      MotionEvent.ACTION_HOVER_EXIT -> {
        // While a button is pressed the exit is ignored and the pointer stays in `activePointers`.
        if (event.buttonState != 0) {
          return
        }
        val pointer = activePointers.remove(actionPointerId(event)) ?: return
        x = (event.getX(event.actionIndex) + offsetX).toInt()
        y = (event.getY(event.actionIndex) + offsetY).toInt()
        id = pointer.id
        type = pointer.type
        upEvent = true
      }
      else -> return
    }
    pointerEmitter.emit(timestamp, id, x, y, type, true, null, upEvent)
  }

  override fun onFrameChanged(frame: ViewTreeSnapshot) {
    this.frame = frame
  }

  inner class EventEmitter {

    /**
     * Maps the tracker's pointer type to the recorded tool type, with unmatched types becoming
     * UNKNOWN, and records one `Touch` with a fresh event id.
     */
    fun emit(
      timestamp: Long,
      id: Int,
      x: Int,
      y: Int,
      type: PointerType,
      isNew: Boolean,
      path: ArrayList<*>?,
      upEvent: Boolean
    ) {
      val id1 = nextEventId()
      val toolType = when (type) {
        PointerType.FINGER -> ToolType.FINGER
        PointerType.STYLUS -> ToolType.STYLUS
        PointerType.MOUSE -> ToolType.MOUSE
        PointerType.ERASER -> ToolType.ERASER
        else -> ToolType.UNKNOWN
      }
      val nodes: List<ElementNode>? = convertSamples(path, frame)
      recorder.record(Touch(id1, timestamp, id, x, y, toolType, isNew, nodes, upEvent), null)
    }

    /**
     * Returns null unless both a view path and a snapshot are present.
     */
    fun convertSamples(path: List<*>?, frame: ViewTreeSnapshot?): List<ElementNode>? {
      if (path != null) {
        return frame?.let { onFrameChanged -> InteractionPathBuilder.buildInteractionPath(path, onFrameChanged, false) }
      }
      return null
    }
  }
}
