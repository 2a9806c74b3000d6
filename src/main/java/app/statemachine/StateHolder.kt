package app.statemachine

import app.tracking.events.TrackableEvent

class StateHolder {
    var stateMachine: OverlayCloseListener? = null
    var parent: StateHolder? = null
    var pendingEvent: TrackableEvent? = null
    var state: PlayerControls? = null

    /**
     * Synchronized so concurrent callers resolve once and later calls get the cached state.
     */
    @Synchronized
    fun resolveState(): PlayerControls? {
        // Runs at most once. Clearing the references afterwards keeps a null result final and
        // releases the parent chain.
        if (state == null && stateMachine != null) {
            // Resolve the parent state (so we can pass it to resolveNext)
            val parentState = parent?.resolveState()

            state = pendingEvent?.let {
                stateMachine!!.resolveNext(it, parentState)
            }

            // we don't need these anymore
            pendingEvent = null
            parent = null
            stateMachine = null
        }

        return state
    }
}
