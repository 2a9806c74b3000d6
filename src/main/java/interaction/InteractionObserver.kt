/*
 * Wires activity lifecycle and window callbacks to four interaction handlers and gathers what they
 * report. Each root window gets a RootWindowCallback around its original callback, which passes
 * touch, key and generic motion events to every handler in list order. Handlers publish through
 * one shared InteractionRecorder. It drops untracked event classes, inserts the rest into
 * interactionStore ordered by timestamp, evicts entries older than the store's window, then
 * notifies listeners.
 */
package interaction

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import com.android.billingclient.api.d0_2
import com.cisco.android.common.utils.window.WindowCallbackManager
import com.google.android.play.core.appupdate.d_2
import app.gesture.DoubleTap
import app.gesture.GestureEvent
import app.gesture.LegacyData
import app.gesture.LongPress
import app.gesture.Pinch
import app.gesture.RageTap
import app.gesture.Rotation
import gesture.Scroll
import gesture.Swipe
import app.gesture.Tap
import kotlin.jvm.internal.j_2
import views.focusedView
import window.WindowCallbackWrapper

/**
 * Singleton that monitors user interactions across the application.
 * Tracks taps, swipes, scrolls, keyboard events, and focus changes.
 */
object InteractionObserver {
    /** Whether interaction tracking is currently active */
    @JvmField var enabled = false

    /** Stores recent interactions and their targets */
    @JvmField val interactionStore = InteractionStore()

    /** External listeners that receive interaction events */
    @JvmField val listeners = mutableListOf<InteractionListener>()

    /** Interaction types that are recorded */
    @JvmField val trackedTypes = hashSetOf(
        Tap::class,
        DoubleTap::class,
        LongPress::class,
        GestureEvent.FocusChange::class,
        Scroll::class,
        Swipe::class,
        RageTap::class,
        Pinch::class,
        Rotation::class,
        GestureEvent.KeyInteraction::class,
        GestureEvent.GestureTrack::class,
    )

    // Dedicated handler instances, all publishing through one recorder
    @JvmField val handlers: List<InteractionHandler> = InteractionRecorder().let { recorder ->
        listOf(
            TouchEventHandler(recorder),
            KeyInteractionHandler(recorder),
            ViewOverlayTracker(recorder),
            FocusInteractionHandler(recorder),
        )
    }

    // --- Facade callbacks ---

    @JvmField val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            // Handlers run in list order: touch, key, overlay, then focus.
            handlers.forEach { it.onResumed(activity) }
        }

        override fun onActivityPaused(activity: Activity) {
            handlers.forEach { it.onPaused(activity) }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // Passed on to d0_2.h; handlers are not told about saved state.
            d0_2.h(activity, outState)
        }
        override fun onActivityDestroyed(activity: Activity) {}
    }

    @JvmField val windowCallbacks = object : WindowCallbackManager.a_2 {
        override fun c(rootView: View) {
            // Roots for which d_2.D returns true are skipped for attach and detach alike.
            if (!d_2.D(rootView)) {
                handlers.forEach { h -> h.onRootAttached(rootView) }
            }
        }
        override fun a(rootView: View) {
            if (!d_2.D(rootView)) {
                handlers.forEach { h -> h.onRootDetached(rootView) }
            }
        }
        override fun b(rootView: View, originalCallback: Window.Callback?): Window.Callback {
            // Every root is wrapped, even skipped ones; the wrapper checks d_2.D again on each
            // event.
            return RootWindowCallback(rootView, originalCallback)
        }
    }

    /**
     * Records tracked interactions in the store and forwards them to the listeners.
     * Access to the store is synchronized on it.
     */
    class InteractionRecorder : InteractionListener {
        /** Records an interaction with optional target data */
        override fun onInteraction(interaction: GestureEvent, target: LegacyData?) {
            // Matches the exact runtime class, so a subclass of a listed type is not recorded.
            if (trackedTypes.contains(interaction::class)) {
                // Locks the store object itself, the same monitor that InteractionStore's
                // @Synchronized methods use, so reads there and writes here exclude each other.
                synchronized(interactionStore) {
                    interactionStore.interactions.apply {
                        if (isEmpty()) {
                            add(interaction)
                        } else {
                            // Insert after the last interaction that does not sort after the new one
                            val comparator = compareBy<GestureEvent> { it.timestamp }
                            // Scans back from the newest entry for the last one whose timestamp is
                            // not after the new one, and inserts right after it. Timestamps [10,
                            // 20, 30] with a new 25 give index 2. An equal timestamp goes after
                            // its peers, and no match inserts at 0.
                            indices.reversed().firstOrNull { i ->
                                comparator.compare(this[i], interaction) <= 0
                            }.let { add((it ?: -1) + 1, interaction) }
                        }
                    }
                    // A null target leaves any earlier entry under the same id in place; a
                    // non-null one replaces it.
                    target?.let { interactionStore.interactionTargets[interaction.id] = it }

                    // Remove interactions outside the recording window
                    val now = System.currentTimeMillis()
                    val interactions = interactionStore.interactions
                    val targets = interactionStore.interactionTargets
                    val windowMillis = interactionStore.windowMillis

                    var removeCount = 0
                    // Stops at the first entry inside the window, which holds only because the
                    // list is kept sorted. With a 180000 ms window and now at 200000, an entry at
                    // 10000 is removed and one at 30000 stops the loop.
                    while (removeCount < interactions.size &&
                        now - interactions[removeCount].timestamp > windowMillis
                    ) {
                        targets.remove(interactions[removeCount].id)
                        removeCount++
                    }
                    if (removeCount > 0) {
                        interactions.subList(0, removeCount).clear()
                    }
                }
                // Runs outside the lock, and still fires for an event that was evicted just above
                // for being too old.
                listeners.forEach { it.onInteraction(interaction, target) }
            }
        }
    }

    /**
     * Window.Callback wrapper that forwards touch, key and generic motion events
     * to all handlers.
     */
    class RootWindowCallback(
        @JvmField val rootView: View,
        original: Window.Callback?,
    ) : WindowCallbackWrapper(original) {

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            if (d_2.D(rootView)) return super.dispatchTouchEvent(event)

            val handled: Boolean
            val focus: View? = when {
                // j_2.n decides whether the focused view is read before or after the event is
                // dispatched; either way it is passed on only when dispatch reports the event
                // handled.
                j_2.n(event) -> {
                    val view = focusedView(rootView)
                    handled = super.dispatchTouchEvent(event)
                    if (handled) view else null
                }
                else -> {
                    handled = super.dispatchTouchEvent(event)
                    if (handled) focusedView(rootView) else null
                }
            }

            // Forward to all handlers
            for (h in handlers) {
                // Handlers see every touch after the wrapped callback, whatever it returned.
                h.onTouch(rootView, event, focus)
            }
            return handled
        }

        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            // Unlike touches, key and generic motion events reach handlers before the wrapped
            // dispatch, and handlers cannot change its result.
            if (!d_2.D(rootView)) {
                for (h in handlers) {
                    h.onKey(rootView, event)
                }
            }
            return super.dispatchKeyEvent(event)
        }

        override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
            if (!d_2.D(rootView)) {
                for (h in handlers) {
                    h.onGenericMotion(event, rootView)
                }
            }
            return super.dispatchGenericMotionEvent(event)
        }
    }
}
