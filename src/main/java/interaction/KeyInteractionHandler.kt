/*
 * Records releases of the back and volume keys as KeyInteraction events with no target; other keys
 * are ignored.
 */
package interaction

import android.view.KeyEvent
import android.view.View
import app.gesture.GestureEvent
import kotlin.jvm.internal.j_2

class KeyInteractionHandler(recorder: InteractionObserver.InteractionRecorder) : InteractionHandler(recorder) {
    override fun onKey(rootView: View, event: KeyEvent) {
        // Only key releases count, so one press and release records one event.
        if (event.action != KeyEvent.ACTION_UP) return
        // The id is taken before the key is checked, so j_2.b() runs for ignored keys too.
        val id = j_2.b()
        val now = System.currentTimeMillis()
        val interaction = when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> GestureEvent.KeyInteraction(id, now, GestureEvent.KeyInteraction.KeyCode.BACK)
            KeyEvent.KEYCODE_VOLUME_UP -> GestureEvent.KeyInteraction(id, now, GestureEvent.KeyInteraction.KeyCode.VOLUME_UP)
            KeyEvent.KEYCODE_VOLUME_DOWN -> GestureEvent.KeyInteraction(id, now, GestureEvent.KeyInteraction.KeyCode.VOLUME_DOWN)
            else -> return
        }
        recorder.onInteraction(interaction, null)
    }
}
