/*
 * Indexes state machines by identifier and by event name, routes events to them, and keeps the
 * latest state each one resolves. Event names map to lists of machines, and the key "*" matches
 * every event. dispatch hands matching machines to a background task, shouldProcess lets guards
 * veto, and process builds a StateHolder for each entry-handler machine, chained to that
 * identifier's previous holder. Every public method holds the registry's lock.
 */
package app.statemachine

import androidx.appcompat.app.y_2
import app.tracking.events.SchemaContextBase
import app.tracking.events.TrackableEvent
import tasks.TaskRunner
import tracking.AudioControllerClickListener
import java.util.HashMap
import java.util.LinkedList

class StateMachineRegistry {

    companion object {
        const val NO_FLAGS = 0

        /**
         * Appends the machine under each key and creates a LinkedList on first use; repeating a
         * key adds the machine again.
         */
        @JvmStatic
        fun registerKeys(map: HashMap<String, MutableList<OverlayCloseListener>>, keys: List<String>, machine: OverlayCloseListener) {
            for (key in keys) {
                var list = map[key]
                if (list == null) {
                    list = LinkedList()
                    map[key] = list
                }
                list.add(machine)
            }
        }

        /**
         * Removes one occurrence per key; keys without a list are skipped, and emptied lists stay
         * in the map.
         */
        @JvmStatic
        fun removeKeys(map: HashMap<String, MutableList<OverlayCloseListener>>, keys: List<String>, machine: OverlayCloseListener) {
            for (key in keys) {
                map[key]?.remove(machine)
            }
        }
    }

    /**
     * Machines missing from identifiersByMachine are skipped by shouldProcess, and process does
     * not store their holders.
     */
    private val machinesByIdentifier = HashMap<String, OverlayCloseListener>()
    private val identifiersByMachine = HashMap<OverlayCloseListener, String>() // mappings by stateMachine -> identifier

    private val entryHandlers = HashMap<String, MutableList<OverlayCloseListener>>()
    private val exitHandlers = HashMap<String, MutableList<OverlayCloseListener>>()

    private val listeners = HashMap<String, MutableList<OverlayCloseListener>>()
    private val dispatchTargets = HashMap<String, MutableList<OverlayCloseListener>>()

    private val guards = HashMap<String, MutableList<OverlayCloseListener>>()
    private val actions = HashMap<String, MutableList<OverlayCloseListener>>()

    // The latest resolved state by identifier
    private val stateStore = StateStore()

    @Synchronized
    fun dispatch(event: AudioControllerClickListener) {
        // customName, when set, replaces name as the lookup key.
        val key = event.customName ?: event.name
        val machines = LinkedList<OverlayCloseListener>()
        // Exact-name targets come before wildcard ones; a machine under both is included twice.
        dispatchTargets[key]?.let { machines.addAll(it) }
        dispatchTargets["*"]?.let { machines.addAll(it) }
        if (!machines.isEmpty()) {
            // No task is scheduled when no machine matches.
            TaskRunner.run("j", false, y_2(23, machines, event))
        }
    }

    @Synchronized
    fun shouldProcess(event: AudioControllerClickListener): Boolean {
        val key = event.customName ?: event.name
        val machines = LinkedList<OverlayCloseListener>()
        guards[key]?.let { machines.addAll(it) }
        guards["*"]?.let { machines.addAll(it) }
        for (machine in machines) {
            val identifier = identifiersByMachine[machine]
            // Only an explicit false vetoes; true, null or a machine without an identifier lets
            // the event pass. Example: guards answering true, null, false return false at the
            // third.
            if (identifier != null && machine.shouldHandle(event, event.stateSnapshot().stateOf(identifier)) == false) {
                return false
            }
        }
        return true
    }

    /**
     * An unknown identifier returns early. Dispatch targets are cleared from every list rather
     * than by key, and onStop runs while the lock is held.
     */
    fun unregister(identifier: String) {
        synchronized(this) {
            val machine = machinesByIdentifier.remove(identifier) ?: return
            identifiersByMachine.remove(machine)
            stateStore.entries.remove(identifier)
            removeKeys(entryHandlers, machine.getOptionalNames(), machine)
            removeKeys(exitHandlers, machine.getProcessedNames(), machine)
            removeKeys(listeners, machine.getDependencies(), machine)
            machine.onStop()
            dispatchTargets.values.forEach { list -> list.removeAll { it == machine } }
            removeKeys(guards, machine.getRequiredNames(), machine)
            removeKeys(actions, machine.getIgnoredEvents(), machine)
        }
    }

    /**
     * Only SchemaContextBase events reach entry handlers; any other event just returns the current
     * snapshot.
     */
    @Synchronized
    fun process(event: TrackableEvent): StateStore {
        if (event is SchemaContextBase) {
            val machines = LinkedList<OverlayCloseListener>()
            entryHandlers[event.eventName()]?.let { machines.addAll(it) }
            entryHandlers["*"]?.let { machines.addAll(it) }
            for (machine in machines) {
                val identifier = identifiersByMachine[machine]
                // The identifier's previous holder becomes the parent, so resolveNext receives the
                // prior state.
                val parent = if (identifier != null) stateStore.holderFor(identifier) else null
                val holder = StateHolder()
                holder.pendingEvent = event
                holder.parent = parent
                holder.stateMachine = machine
                if (identifier != null) {
                    stateStore.putHolder(identifier, holder)
                }
                // Resolving at once clears the holder's parent link, so a stored holder never
                // chains back more than one step.
                holder.resolveState()
            }
        }
        return stateStore.snapshot()
    }
}
