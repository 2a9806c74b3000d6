package flow.channel

import dk.y_2
import kotlinx.coroutines.flow.FlowCollector
import yj.h0_2
import kotlin.coroutines.CoroutineContext

/**
 * Flow collector that emits to the downstream collector within [context], without dispatching.
 */
internal class UndispatchedContextCollector<T>(
    collector: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {
    
    private val threadContextState = y_2.b(context)
    /**
     * Created once, so every emit passes the same lambda instance instead of allocating a new one.
     */
    private val emitRef: suspend (T) -> Unit = { collector.emit(it) }

    override suspend fun emit(value: T) {
        h0_2.k0(context, value, threadContextState, emitRef)
    }
}
