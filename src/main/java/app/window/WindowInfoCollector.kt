/*
 * collectWindowInfo collects the flow through a ConsumerEmitter, which hands every emitted value
 * to the consumer's accept in the order the flow emits them.
 */
package app.window

import bk.e_2
import bk.f_2
import p0.a_2

class WindowInfoCollector<T>(
    private val flow: e_2<T>,
    private val consumer: a_2<T>
) {
    suspend fun collectWindowInfo() {
        flow.collect(ConsumerEmitter(consumer))
    }

    class ConsumerEmitter<T>(private val consumer: a_2<T>) : f_2<T> {
        override suspend fun emit(value: T) {
            consumer.accept(value)
        }
    }
}
