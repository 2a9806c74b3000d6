/*
 * Implements a state machine that keeps no state and guards nothing: resolveNext, shouldHandle,
 * getMappings and filterEvents return null, onStart and onStop do nothing, and every name list
 * except the processed names is empty. Its only work is transform, which hands the event to the
 * factory's function.
 */
package app.statemachine

import calls.CallFactory
import app.tracking.events.TrackableEvent
import requests.RequestEvent
import tracking.AudioControllerClickListener
import transform.TransformResult
import java.util.function.Function

class StaticStateMachine(private val identifier: String, private val factory: CallFactory?) : OverlayCloseListener {
    override fun getIdentifier(): String {
        return identifier
    }

    override fun getRequiredNames(): List<String> {
        return emptyList()
    }

    override fun getOptionalNames(): List<String> {
        return emptyList()
    }

    override fun getIgnoredEvents(): List<String> {
        return emptyList()
    }

    /**
     * A factory with null names yields "*", matching every event; with no factory there are no
     * names.
     */
    override fun getProcessedNames(): List<String> {
        return if (factory == null) emptyList() else (factory.names ?: listOf("*"))
    }

    override fun getDependencies(): List<String> {
        return emptyList()
    }

    override fun shouldHandle(event: AudioControllerClickListener, state: PlayerControls): Boolean? {
        return null
    }

    override fun getMappings(event: AudioControllerClickListener, state: PlayerControls): Map<*, *>? {
        return null
    }

    override fun onStart(listener: SeekForwardClickListener) {
        // noop
    }

    override fun onStop() {
        // noop
    }

    /**
     * The factory's function is cast to a RequestEvent-to-TransformResult-list function; the state
     * is ignored, and a missing factory or function gives an empty list.
     */
    override fun transform(event: RequestEvent, state: PlayerControls): List<TransformResult> {
        val callFactory = factory?.factory
        return callFactory?.let {
            val widgetFactory = it as Function<RequestEvent, List<TransformResult>>
            widgetFactory.apply(event)
        } ?: emptyList()
    }

    override fun resolveNext(event: TrackableEvent, state: PlayerControls?): PlayerControls? {
        return null
    }

    override fun filterEvents(event: TrackableEvent): List<TrackableEvent>? {
        return null
    }
}
