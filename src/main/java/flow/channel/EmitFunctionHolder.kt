@file:JvmName("EmitFunctionHolder")

package flow.channel

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/**
 * Unbound reference to [FlowCollector.emit], typed as a plain function of
 * the collector, the emitted value and the continuation.
 */
@Suppress("UNCHECKED_CAST")
@JvmField
val emitFunction: Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> =
    FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
