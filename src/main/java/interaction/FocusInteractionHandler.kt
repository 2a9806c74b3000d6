/*
 * Tracks which EditText-type view holds focus and records FocusChange events that carry the
 * matching path of snapshot elements. Focus changes reach updateFocus from a global focus listener
 * installed on each root, from activity resume and pause, and from root detach. updateFocus builds
 * a path against the latest frame and keeps it in state. onFrameChanged rebuilds that path for
 * each new frame and records a change when the path differs or vanishes. No focus is tracked until
 * a first frame has arrived.
 */
package interaction

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import app.gesture.ElementNode
import app.gesture.GestureEvent
import app.gesture.LegacyData
import kotlin.jvm.internal.j_2
import snapshot.ViewTreeSnapshot
import util.findActivity

// ── interaction handlers ─────────────────────────────────────────────────
class FocusInteractionHandler(recorder: InteractionObserver.InteractionRecorder) : InteractionHandler(recorder) {

    /**
     * Matched with isAssignableFrom, so subclasses of EditText count too.
     */
    private val editTextTypes = hashSetOf(EditText::class)

    private class FocusState(
        val nodes: ArrayList<ElementNodeInfo>,
        val target: LegacyData?,
        var currentInteractions: List<ElementNode>,
    )

    private var state: FocusState? = null

    /**
     * Latest snapshot; while it is null, updateFocus treats any focus as none.
     */
    private var frame: ViewTreeSnapshot? = null

    override fun onRootAttached(rootView: View) {
        val listener = FocusChangeListener(rootView)
        // Kept as a tag so onRootDetached can remove this same listener instance.
        rootView.setTag(R.id.sl_tag_focus_listener, listener)
        rootView.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
        val newFocus = rootView.findFocus() ?: return
        updateFocus(rootView, newFocus)
    }

    override fun onResumed(activity: Activity) {
        val rootView = j_2.s(activity) ?: return
        val newFocus = rootView.findFocus() ?: return
        updateFocus(rootView, newFocus)
    }

    override fun onPaused(activity: Activity) {
        val rootView = j_2.s(activity) ?: return
        updateFocus(rootView, null)
    }

    override fun onFrameChanged(frame: ViewTreeSnapshot) {
        this.frame = frame
        val currentFocus = state ?: return
        // Non-partial: if any collected node no longer resolves, the result is empty and the loss
        // branch below runs.
        val updated = InteractionPathBuilder.buildInteractionPath(currentFocus.nodes, frame, false)
        if (updated.isNotEmpty() && updated != currentFocus.currentInteractions) {
            recorder.onInteraction(
                GestureEvent.FocusChange(j_2.c++, System.currentTimeMillis(), updated),
                currentFocus.target,
            )
        } else if (updated.isEmpty() && currentFocus.currentInteractions.isNotEmpty()) {
            // State is kept, so if a later frame resolves the path again, a new FocusChange is
            // recorded.
            recorder.onInteraction(
                GestureEvent.FocusChange(j_2.c++, System.currentTimeMillis(), null),
                null,
            )
        }
        // Saved even when empty, so repeated empty frames record the loss only once.
        currentFocus.currentInteractions = updated
    }

    override fun onRootDetached(rootView: View) {
        val listener = rootView.getTag(R.id.sl_tag_focus_listener) as? FocusChangeListener ?: return
        rootView.viewTreeObserver.removeOnGlobalFocusChangeListener(listener)
        val activity = rootView.findActivity()
        // Focus loss is reported only while the activity is not finishing and the root still holds
        // focus.
        if (activity != null && !activity.isFinishing && rootView.findFocus() != null) {
            updateFocus(rootView, null)
        }
    }

    private inner class FocusChangeListener(private val rootView: View) : ViewTreeObserver.OnGlobalFocusChangeListener {
        override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
            updateFocus(rootView, newFocus)
        }
    }

    private fun updateFocus(rootView: View, newFocus: View?) {
        val frame = frame

        if (newFocus != null && frame != null && editTextTypes.any { it.java.isAssignableFrom(newFocus.javaClass) }) {
            val target = LegacyData.LegacyDataFactory.create(rootView, newFocus)
            val nodes = newFocus.collectPath()
            val interactions = InteractionPathBuilder.buildInteractionPath(nodes, frame, true)
            // Drops trailing nodes past the deepest one that resolved: identities [A, B, C] with
            // last resolved B leave [A, B], so later frames need not find C; if none match, nodes
            // ends up empty.
            interactions.lastOrNull()?.view?.identity?.also { identity ->
                while (nodes.size > 0 && nodes.last().identity != identity) {
                    nodes.removeAt(nodes.lastIndex)
                }
            }
            // Stored even when nothing resolved, so onFrameChanged can record the focus once a
            // frame contains it.
            state = FocusState(nodes, target, interactions)
            if (interactions.isNotEmpty()) {
                recorder.onInteraction(
                    GestureEvent.FocusChange(j_2.c++, System.currentTimeMillis(), interactions),
                    target,
                )
            }
        } else if (state != null) {
            state = null
            recorder.onInteraction(
                GestureEvent.FocusChange(j_2.c++, System.currentTimeMillis(), null),
                null,
            )
        }
    }
}
