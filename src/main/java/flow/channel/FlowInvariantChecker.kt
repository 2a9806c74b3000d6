package flow.channel

import flow.channel.t_2
import dk.u_2
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Counts the elements of an emission context that match the collector's context,
 * throwing [IllegalStateException] when the emission comes from another coroutine.
 */
internal class FlowInvariantChecker(private val collector: t_2<*>) : (Int, CoroutineContext.Element) -> Int {
    /**
     * Returns the running count of matching elements, or a value far below zero as soon as any
     * element differs.
     */
    override fun invoke(count: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val collectElement = collector.c[key]
        if (key === Job) {
            val collectJob = collectElement as Job? // Job of the collecting coroutine
            var emissionParentJob: Job? = element as Job // Job the emission comes from
            // Walk up through scope coroutines until the collecting job or another coroutine is reached
            while (emissionParentJob != null) {
                // Only u_2 jobs are stepped over; the first job that is neither the collecting job
                // nor a u_2 ends the walk.
                if (emissionParentJob === collectJob || emissionParentJob !is u_2<*>) break
                emissionParentJob = emissionParentJob.parent
            }
            if (emissionParentJob !== collectJob) {
                error(
                    "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of ${emissionParentJob}, expected child of ${collectJob}.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                )
            }
            // With no collecting Job, the check passes only if the walk ended at null, and the
            // element is not counted.
            return if (collectJob == null) count else count + 1
        }
        // Int.MIN_VALUE keeps the total far below any real count, so later matches cannot hide one
        // differing element.
        return if (element !== collectElement) Int.MIN_VALUE else count + 1 // Check that identical context elements
    }
}
